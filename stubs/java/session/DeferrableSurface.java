/* Stand-in for CameraX's DeferrableSurface: the global surface counts (usedCount: surfaces not yet terminated), its lock, closed flag, use count and termination future. */
package session;

import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    public static final AtomicInteger usedCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final m1.i_2 terminationCompleter = new m1.i_2();
    public final com.google.common.util.concurrent.ListenableFuture terminationFuture = terminationCompleter.future;

    public DeferrableSurface() {
        logCounts(usedCount.incrementAndGet(), totalCount.incrementAndGet(), "Surface created");
        // As CameraX does, its termination is checked by task 15, which gets the creation stack trace.
        terminationFuture.addListener(new app.connectivity.DispatchRunnable(15, this, android.util.Log.getStackTraceString(new Exception())), Runnable::run);
    }

    public void logCounts(int used, int total, String message) {
        androidx.camera.core.Logger.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }
}
