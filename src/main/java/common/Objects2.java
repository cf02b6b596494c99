package common;

public final class Objects2 {
    private Objects2() {
    }

    /** Null-safe equality, as Kotlin's ==. */
    public static boolean areEqual(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }
}
