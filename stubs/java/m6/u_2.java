/* Stand-in for kotlinx.coroutines' internal Symbol (a named marker object) under its shrunk name. */
package m6;

public final class u_2 {
    public u_2(String name) {
    }
}
