/* Stand-in for kotlinx.coroutines' flow NullSurrogate under its shrunk name: b is the NULL marker. */
package l6;

public final class c_2 {
    public static final m6.u_2 b = new m6.u_2("NULL");

    private c_2() {
    }
}
