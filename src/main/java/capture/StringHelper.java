package capture;

/** Builds labels around a number. */
public final class StringHelper {
    private StringHelper() {
    }

    /** prefix + value + suffix, e.g. wrap(45, "förflyttning ", " m") is "förflyttning 45 m". */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
