/* Stand-in for Kotlin's string extensions (StringsKt) under their shrunk name. */
package f6;

import kotlin.text.StringsKt;

public final class g_2 {
    private g_2() {
    }

    /** isBlank */
    public static boolean Y(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
