/* Stand-in for Kotlin's when-exhaustiveness throw under its shrunk name: j throws NoWhenBranchMatchedException. */
package g7;

import kotlin.NoWhenBranchMatchedException;

public final class g_2 {
    private g_2() {
    }

    public static void j() {
        throw new NoWhenBranchMatchedException();
    }
}
