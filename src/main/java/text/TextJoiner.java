package text;

/** Joins text parts in order. */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(String... parts) {
        return String.join("", parts);
    }
}
