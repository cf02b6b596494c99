/* Stand-in for Kotlin's error() under its shrunk name: n throws IllegalStateException with the message. */
package a0;

public final class a_2 {
    private a_2() {
    }

    public static void n(String message) {
        throw new IllegalStateException(message);
    }
}
