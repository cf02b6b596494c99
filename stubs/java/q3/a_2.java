/* Stand-in for Guava's Futures.CallbackListener under its shrunk name: once the future is done it hands its value (onSuccess) or failure (onFailure) to the callback. Kind 0 is the only kind used. */
package q3;

import java.util.concurrent.ExecutionException;

public final class a_2 implements Runnable {
    private final com.google.common.util.concurrent.ListenableFuture future;
    private final com.google.common.util.concurrent.FutureCallback<Object> callback;

    public a_2(int kind, com.google.common.util.concurrent.ListenableFuture future, com.google.common.util.concurrent.FutureCallback<Object> callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (InterruptedException | RuntimeException | Error e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
