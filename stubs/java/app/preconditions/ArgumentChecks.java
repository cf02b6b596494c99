/* Stand-in for Media3's Assertions.checkArgument, message first. */
package app.preconditions;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
