/* Stand-in for DataStore's suspend lambdas on its store under a shrunk name: kind 0 counts a new data collector (onStart), kind 2 reads the current state (readState). */
package app.camera.pipe;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class n_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final i0_2 owner;
    public final int kind;

    public n_2(i0_2 owner, Continuation completion, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    // The store has no file behind it: reading gives the cached state as it is.
    @Override
    public Object invoke(Object receiver, Object continuation) {
        if (kind == 0) {
            owner.collectors.incrementAndGet();
            return Unit.INSTANCE;
        }
        return owner.q.getLatestState();
    }
}
