/* Stand-in for kotlinx.coroutines' MutableStateFlow under its shrunk name: f is value, k is compareAndSet. */
package k6;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class p0_2 implements g_2 {
    public final MutableStateFlow flow;

    public p0_2(Object initial) {
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    public Object f() {
        return flow.getValue();
    }

    /** Callers pass l6.c_2.b for null, as kotlinx does inside its state flow. */
    public boolean k(Object expect, Object update) {
        return flow.compareAndSet(unmask(expect), unmask(update));
    }

    private static Object unmask(Object value) {
        return value == l6.c_2.b ? null : value;
    }

    @Override
    public Object i(h_2 collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }
}
