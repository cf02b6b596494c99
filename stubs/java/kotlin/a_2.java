/* Stand-in for Kotlin's Result helpers under their shrunk name: b is throwOnFailure. */
package kotlin;

public final class a_2 {
    private a_2() {
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
