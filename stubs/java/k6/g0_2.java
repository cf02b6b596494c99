/* Stand-in for kotlinx.coroutines' flow functions (FlowKt, StateFlowKt) under their shrunk name: b is MutableStateFlow, e buffer, g distinctUntilChanged, h emitAll, i first; they hand on to kotlinx. */
package k6;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

// Continuations are typed Object so that Kotlin callers see plain functions.
public final class g0_2 {
    private g0_2() {
    }

    public static p0_2 b(Object initial) {
        return new p0_2(initial);
    }

    /** A kotlinx flow as a g_2. */
    public static g_2 of(Flow flow) {
        return flow instanceof g_2 ? (g_2) flow : (collector, continuation) -> flow.collect(collector, continuation);
    }

    public static g_2 e(g_2 flow, int capacity) {
        return of(FlowKt.buffer(flow, capacity, BufferOverflow.SUSPEND));
    }

    public static g_2 g(g_2 flow) {
        return of(FlowKt.distinctUntilChanged(flow));
    }

    /** emitAll of a j6.v_2 producer's queue, consuming it (its only caller asks so). */
    public static Object h(h_2 collector, Object producer, boolean consume, Object continuation) {
        return FlowKt.emitAll(collector, ((j6.v_2) producer).queue, (Continuation) continuation);
    }

    public static Object i(g_2 flow, Function2 predicate, Object continuation) {
        return FlowKt.first(flow, predicate, (Continuation) continuation);
    }
}
