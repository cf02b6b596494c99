/* Stand-in for Kotlin's and Guava's precondition throws (error(), checkNotNull, NoSuchElementException) under one name. */
package app.camera;

import java.util.NoSuchElementException;

public final class Checks {
    private Checks() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
