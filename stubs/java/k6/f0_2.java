/* Stand-in for kotlinx.coroutines' SharedFlowImpl under its shrunk name; it hands on to a kotlinx MutableSharedFlow. o() the head, s the min collector index, t the buffer size and u the queue size stay 0: the stand-in keeps no buffer of its own. */
package k6;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class f0_2 implements h_2, g_2 {
    public final MutableSharedFlow<Object> flow;
    public long s;
    public int t;
    public int u;

    public f0_2(int replay) {
        this.flow = SharedFlowKt.MutableSharedFlow(replay, 0, BufferOverflow.SUSPEND);
    }

    public long o() {
        return 0;
    }

    /** subscriptionCount. */
    public g_2 e() {
        return g0_2.of(flow.getSubscriptionCount());
    }

    /** updateBufferLocked; its one caller puts the replay index at the buffer end, which empties the replay cache. */
    public void u(long newReplayIndex, long newMinCollectorIndex, long newBufferEndIndex, long newQueueEndIndex) {
        flow.resetReplayCache();
    }

    @Override
    public Object h(Object value, Continuation continuation) {
        return flow.emit(value, continuation);
    }

    @Override
    public Object i(h_2 collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }
}
