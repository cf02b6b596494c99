/* Stand-in for CameraX's ImmediateFuture under its shrunk name: l is the future of null. */
package o0;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class i_2 implements q3.b_2 {
    public static final i_2 l = new i_2(null);
    private final Object value;

    public i_2(Object value) {
        this.value = value;
    }

    @Override
    public void a(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() {
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return value;
    }
}
