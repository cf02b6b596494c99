/* Stand-in for kotlinx.coroutines' SharedFlowImpl under its shrunk name; it hands on to a kotlinx MutableSharedFlow and keeps the buffer indices its callers read: o() the head, s the min collector index, t the buffer size, u the queue size. */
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
    private long replayIndex;
    private long emitted;

    public f0_2(int replay) {
        this.flow = SharedFlowKt.MutableSharedFlow(replay, 0, BufferOverflow.SUSPEND);
    }

    /** The head: the lowest index still kept in the buffer. */
    public long o() {
        return Math.min(s, replayIndex);
    }

    /** subscriptionCount. */
    public g_2 e() {
        return g0_2.of(flow.getSubscriptionCount());
    }

    /**
     * updateBufferLocked: the replay cache keeps only the values from newReplayIndex up to the
     * buffer end, so a replay index at the buffer end empties it (resetReplayCache).
     */
    public void u(long newReplayIndex, long newMinCollectorIndex, long newBufferEndIndex, long newQueueEndIndex) {
        if (newReplayIndex >= newBufferEndIndex) {
            flow.resetReplayCache();
        }
        replayIndex = newReplayIndex;
        s = newMinCollectorIndex;
        t = (int) (newBufferEndIndex - o());
        u = (int) (newQueueEndIndex - newBufferEndIndex);
    }

    @Override
    public Object h(Object value, Continuation continuation) {
        // Nothing suspends here: the flow has no subscribers to wait for or no full buffer.
        if (flow.tryEmit(value)) {
            recordEmission();
            return kotlin.Unit.INSTANCE;
        }
        return flow.emit(value, continuation);
    }

    private synchronized void recordEmission() {
        emitted++;
        t = flow.getReplayCache().size();
        replayIndex = emitted - t;
        s = replayIndex;
    }

    @Override
    public Object i(h_2 collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }
}
