/* Stand-in for CameraX's CameraXExecutors: a direct executor and a shared I/O executor. */
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class CameraXExecutors {
    private static final Executor IO = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "CameraX-io");
        thread.setDaemon(true);
        return thread;
    });

    private CameraXExecutors() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor directExecutor() {
        return Runnable::run;
    }

    /** Runs tasks on a shared pool of background threads. */
    public static Executor ioExecutor() {
        return IO;
    }
}
