package text;

/** Number parsing that answers null instead of throwing. */
public final class NumberParser {
    private NumberParser() {
    }

    public static Double toDoubleOrNull(String text) {
        if (text == null) return null;
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
