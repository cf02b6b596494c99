package attribution;

public final class Filters {
    private Filters() {
    }

    /** value, but at most max (Kotlin's coerceAtMost). */
    public static double atMost(double value, double max) {
        return Math.min(value, max);
    }
}
