/* Stand-in for Kotlin's listOf (CollectionsKt) under its shrunk name. */
package k5;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    private k_2() {
    }

    /** listOf(vararg) */
    public static List q(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
