/* Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer under its shrunk name; future is what it completes. */
package m1;

import com.google.common.util.concurrent.SettableFuture;

public final class i_2 implements futures.ValueCallback {
    public final SettableFuture<Object> future = SettableFuture.create();

    @Override
    public boolean set(Object value) {
        return future.set(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return future.setException(error);
    }
}
