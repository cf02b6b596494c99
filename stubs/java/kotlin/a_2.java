/* Stand-in for Kotlin's Result helpers under their shrunk name: b is throwOnFailure. */
package kotlin;

public final class a_2 {
    private a_2() {
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** throwOnFailure under its own name, for Kotlin callers that import this class as ResultKt. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** A failure in the raw form a continuation's result takes (what b rethrows). */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
