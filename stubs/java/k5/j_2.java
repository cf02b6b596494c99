/* Stand-in for Kotlin's collection extensions (CollectionsKt) under their shrunk name. */
package k5;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class j_2 {
    private j_2() {
    }

    /** plus: a new list with element appended. */
    public static List K(Collection collection, Object element) {
        return CollectionsKt.plus(collection, element);
    }

    /** toList. */
    public static List R(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableSet, keeping the first-seen order. */
    public static Set U(Iterable iterable) {
        return CollectionsKt.toMutableSet(iterable);
    }

    /** joinToString; mask bits 1, 2, 4 and 32 mark separator, prefix, postfix and transform as defaults. */
    public static String I(Iterable items, CharSequence separator, CharSequence prefix,
                           CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items,
                (mask & 1) != 0 || separator == null ? ", " : separator,
                (mask & 2) != 0 || prefix == null ? "" : prefix,
                (mask & 4) != 0 || postfix == null ? "" : postfix,
                -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** takeLast */
    public static List P(int n, List list) {
        return CollectionsKt.takeLast(list, n);
    }

    /** chunked */
    public static List z(Iterable items, int size) {
        return CollectionsKt.chunked(items, size);
    }
}
