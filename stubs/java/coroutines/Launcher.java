/* Stand-in for kotlinx.coroutines' CoroutineScope(context) and launch builders under one name. */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class Launcher {
    private Launcher() {
    }

    /** CoroutineScope(context) */
    public static CoroutineScope scope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /** launch; mask bit 1 marks the context as default (EmptyCoroutineContext), start is always DEFAULT. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        CoroutineContext ctx = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, block);
    }
}
