/* Stand-in for CameraX's Logger under its shrunk name: q is d, P is w, D is isLogLevelEnabled, O is w without a cause, u is directExecutor, E is ioExecutor. */
package o7;

import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    public static void q(String tag, String message) {
        Log.d(tag, message);
    }

    public static void P(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static boolean D(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void O(String tag, String message) {
        Log.w(tag, message);
    }

    /** directExecutor: runs each task at once on the calling thread. */
    public static java.util.concurrent.Executor u() {
        return Runnable::run;
    }

    /** ioExecutor: runs tasks on a shared pool of background threads. */
    public static java.util.concurrent.Executor E() {
        return IO;
    }

    private static final java.util.concurrent.Executor IO = java.util.concurrent.Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "CameraX-io");
        thread.setDaemon(true);
        return thread;
    });
}
