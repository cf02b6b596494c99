/* Stand-in for CameraX's CameraX under its shrunk name: a is its camera repository, d its camera executor, n what it stops first on shutdown, o its lazy rotation provider. */
package d0;

import java.util.concurrent.Executor;

public class a0_2 {
    public final j0.n0_2 a;
    public final Executor d;
    public final Stoppable n;
    public final kotlin.Lazy o;

    public a0_2(j0.n0_2 repository, Executor executor, Stoppable stoppable, kotlin.Lazy rotationProvider) {
        this.a = repository;
        this.d = executor;
        this.n = stoppable;
        this.o = rotationProvider;
    }

    /** f stops it. */
    public interface Stoppable {
        void f();
    }
}
