/* Stand-in for Kotlin's MapsKt under its shrunk name: v is mapOf(vararg pairs). */
package k5;

import java.util.LinkedHashMap;
import java.util.Map;

public final class u_2 {
    private u_2() {
    }

    /** A map of the pairs in order; a later pair with the same key wins, as in mapOf. */
    public static Map v(j5.d_2... pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (j5.d_2 pair : pairs) {
            map.put(pair.j, pair.k);
        }
        return map;
    }
}
