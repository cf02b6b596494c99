/* Stand-in for CameraX's Futures utilities under their shrunk name: a is addCallback, e is nonCancellationPropagating. */
package o0;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class g_2 {
    private g_2() {
    }

    public static void a(com.google.common.util.concurrent.ListenableFuture future, com.google.common.util.concurrent.FutureCallback<Object> callback, Executor executor) {
        future.addListener(new q3.a_2(0, future, callback), executor);
    }

    /** A future that mirrors future's outcome; cancelling it leaves future alone. */
    public static com.google.common.util.concurrent.ListenableFuture e(com.google.common.util.concurrent.ListenableFuture future) {
        if (future.isDone()) {
            return future;
        }
        m1.i_2 completer = new m1.i_2();
        future.addListener(() -> {
            try {
                completer.set(future.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (InterruptedException | RuntimeException e) {
                completer.setException(e);
            }
        }, Runnable::run);
        return completer.future;
    }
}
