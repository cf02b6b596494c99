/* Stand-in for CameraX's Preconditions under its shrunk name: h is checkState, a is checkArgument. */
package z;

public final class g_2 {
    private g_2() {
    }

    public static void h(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** checkArgument */
    public static void a(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
