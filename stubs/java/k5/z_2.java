/* Stand-in for Kotlin's set extensions (SetsKt) under their shrunk name: y is plus. */
package k5;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class z_2 {
    private z_2() {
    }

    public static LinkedHashSet y(Set set, Iterable elements) {
        return (LinkedHashSet) SetsKt.plus(set, elements);
    }
}
