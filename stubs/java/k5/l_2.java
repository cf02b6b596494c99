/* Stand-in for Kotlin's collection size helper under its shrunk name: u is collectionSizeOrDefault. */
package k5;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    public static int u(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
