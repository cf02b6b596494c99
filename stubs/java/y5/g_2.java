/* Stand-in for Kotlin's Intrinsics under its shrunk name: a is areEqual. */
package y5;

import java.util.Objects;

public final class g_2 {
    private g_2() {
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
