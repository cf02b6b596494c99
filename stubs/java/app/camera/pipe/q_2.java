/* Stand-in for DataStore's onCompletion lambda under its shrunk name: a data collector has ended. */
package app.camera.pipe;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public final class q_2 implements Function3<Object, Object, Object, Object> {
    public final i0_2 owner;

    public q_2(i0_2 owner, Continuation completion) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object collector, Object cause, Object continuation) {
        owner.collectors.decrementAndGet();
        return Unit.INSTANCE;
    }
}
