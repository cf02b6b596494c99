/* Stand-in for CameraX's Preconditions.checkState with a message (z.g_2.h under another name). */
package preconditions;

public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(String message, boolean expression) {
        z.g_2.h(message, expression);
    }
}
