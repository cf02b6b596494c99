package text;

import kotlin.text.StringsKt;

/** Number parsing that answers null instead of throwing (Kotlin's toDoubleOrNull). */
public final class NumberParser {
    private NumberParser() {
    }

    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
