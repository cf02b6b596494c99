/* Stand-in for kotlinx.coroutines' CompletableDeferred under its shrunk name: S is complete, f0 completeExceptionally, E await; it hands on to kotlinx's CompletableDeferred. */
package h6;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public class r_2 extends h0_2 {
    public final CompletableDeferred<Object> deferred;

    public r_2() {
        this(CompletableDeferredKt.CompletableDeferred(null));
    }

    private r_2(CompletableDeferred<Object> deferred) {
        super(deferred);
        this.deferred = deferred;
    }

    public boolean f0(Throwable exception) {
        return deferred.completeExceptionally(exception);
    }
}
