/* Stand-in for CameraX's DeferrableSurface: the global surface counts, its lock, closed flag, use count and termination future. */
package session;

import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    public static final AtomicInteger usedCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final m1.i_2 terminationCompleter = new m1.i_2();
    public final q3.b_2 terminationFuture = terminationCompleter.future;

    public DeferrableSurface() {
        logCounts(usedCount.get(), totalCount.incrementAndGet(), "Surface created");
    }

    public void logCounts(int used, int total, String message) {
        logging.LogUtil.debug("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }
}
