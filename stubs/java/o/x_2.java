/* Stand-in for R8's string-concatenation helper under its shrunk name. */
package o;

public final class x_2 {
    private x_2() {
    }

    public static String i(String first, Object second, String third, Object fourth) {
        return first + second + third + fourth;
    }
}
