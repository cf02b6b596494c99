package checks;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

/** Equality and lateinit checks used by the dispatch callbacks. */
public final class Objects2 {
    private Objects2() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void throwUninitialized(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
