/* Stand-in for kotlinx.coroutines' Deferred under its shrunk name: o is onAwait, E is await; it hands on to a kotlinx Deferred. */
package h6;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.selects.SelectClause1;

public class h0_2 extends DeferredDelegate implements p1_2 {
    public h0_2(Deferred<Object> job) {
        super(job);
    }

    public SelectClause1<Object> o() {
        return job.getOnAwait();
    }

    public Object E(Object continuation) {
        return job.await((Continuation<Object>) continuation);
    }

    @Override
    public Object awaitInternal(Object continuation) {
        return E(continuation);
    }

    /** Completes with value; false when already complete or when this is not a completable one. */
    @Override
    public boolean S(Object value) {
        return job instanceof CompletableDeferred && ((CompletableDeferred<Object>) job).complete(value);
    }
}
