/* Stand-in for kotlinx.coroutines' ChannelFlowTransformLatest under its shrunk name: transformLatest of flow with transform, buffered by capacity and overflow. */
package l6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;

public final class l_2 implements k6.g_2 {
    public final Function3 transform;
    public final k6.g_2 flow;
    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public l_2(Function3 transform, k6.g_2 flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.transform = transform;
        this.flow = flow;
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public Object i(k6.h_2 collector, Continuation continuation) {
        // FlowKt.buffer throws for a capacity below -2, so kotlinx's OPTIONAL_CHANNEL (-3), which
        // the real ChannelFlowTransformLatest accepts, fails here on collect.
        return FlowKt.buffer(FlowKt.flowOn(FlowKt.transformLatest(flow, transform), context), capacity, onBufferOverflow)
                .collect(collector, continuation);
    }
}
