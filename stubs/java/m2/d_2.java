/* Stand-in for WindowManager's direct executor under its shrunk name: runs each task at once on the calling thread. */
package m2;

import java.util.concurrent.Executor;

public final class d_2 implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
