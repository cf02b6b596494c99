/* Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer under its shrunk name; future is what it completes. */
package m1;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class i_2 implements futures.ValueCallback {
    public final SettableFuture future = new SettableFuture();

    @Override
    public boolean set(Object value) {
        return future.complete(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }

    /** A future whose listeners run on their executor once it is done. */
    public static class SettableFuture extends CompletableFuture implements com.google.common.util.concurrent.ListenableFuture {
        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }
    }
}
