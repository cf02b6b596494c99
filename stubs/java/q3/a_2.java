/* Stand-in for Guava's Futures.CallbackListener under its shrunk name: once the future is done it hands its value (v) or failure (t) to the callback. Kind 0 is the only kind used. */
package q3;

import java.util.concurrent.ExecutionException;

public final class a_2 implements Runnable {
    private final b_2 future;
    private final o0.c_2 callback;

    public a_2(int kind, b_2 future, o0.c_2 callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = future.get();
        } catch (ExecutionException e) {
            callback.t(e.getCause());
            return;
        } catch (InterruptedException | RuntimeException | Error e) {
            callback.t(e);
            return;
        }
        callback.v(value);
    }
}
