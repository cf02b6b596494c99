/* Stand-in for DataStore's Message.Update under its shrunk name: the transform, its ack and the caller's context. */
package app.camera.pipe;

import kotlin.coroutines.CoroutineContext;

public final class u0_2 {
    public final kotlin.jvm.functions.Function2<Object, Object, Object> transform;
    public final h6.r_2 ack;
    public final CoroutineContext callerContext;

    public u0_2(kotlin.jvm.functions.Function2<Object, Object, Object> transform, h6.r_2 ack, b2.c1_2 lastState, CoroutineContext callerContext) {
        this.transform = transform;
        this.ack = ack;
        this.callerContext = callerContext;
    }
}
