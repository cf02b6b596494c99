/* Stand-in for kotlinx.coroutines' internal Symbol (a named marker object) under its shrunk name. */
package m6;

public final class u_2 {
    public final String a;

    public u_2(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return "<" + a + ">";
    }
}
