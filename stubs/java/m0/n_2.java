/* Stand-in for Kotlin's RangesKt and kotlinx's Job.join under one shrunk name. */
package m0;

import kotlin.ranges.RangesKt;

public final class n_2 {
    private n_2() {
    }

    /** join: waits for the job to end (the continuation is typed Object for Kotlin callers). */
    public static Object b(Object job, Object continuation) {
        return ((kotlinx.coroutines.Job) job).join((kotlin.coroutines.Continuation) continuation);
    }

    /** coerceAtMost */
    public static double e(double value, double maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }
}
