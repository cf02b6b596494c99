/* Stand-in for kotlinx.coroutines' builders (BuildersKt, TimeoutKt, CoroutineScopeKt) under their shrunk name: d is async, s launch, B withContext, C withTimeout, q isActive, t newCoroutineContext. */
package h6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.TimeoutKt;

// Continuations are typed Object so that Kotlin callers see plain functions.
public final class e0_2 {
    private e0_2() {
    }

    /** async; mask bit 1 means the context takes its default. */
    public static h0_2 d(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return new h0_2(BuildersKt.async(scope, context, CoroutineStart.DEFAULT, block));
    }

    /** launch; mask bit 1 means the context takes its default (bit 2, the start, is always DEFAULT here). */
    public static Job s(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }

    public static Object B(CoroutineContext context, Function2 block, Object continuation) {
        return BuildersKt.withContext(context, block, (Continuation) continuation);
    }

    public static Object C(long timeMillis, Function2 block, Object continuation) {
        return TimeoutKt.withTimeout(timeMillis, block, (Continuation) continuation);
    }

    public static boolean q(CoroutineScope scope) {
        return CoroutineScopeKt.isActive(scope);
    }

    public static CoroutineContext t(CoroutineScope scope, CoroutineContext context) {
        return CoroutineContextKt.newCoroutineContext(scope, context);
    }
}
