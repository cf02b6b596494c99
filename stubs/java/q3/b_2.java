/* Stand-in for Guava's ListenableFuture under its shrunk name: a is addListener. */
package q3;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface b_2 extends Future {
    void a(Runnable listener, Executor executor);
}
