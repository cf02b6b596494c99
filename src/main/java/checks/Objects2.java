package checks;

import kotlin.jvm.internal.Intrinsics;

/** Equality and lateinit checks used by the dispatch callbacks (Kotlin's Intrinsics). */
public final class Objects2 {
    private Objects2() {
    }

    public static boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
