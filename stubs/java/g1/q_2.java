/* Stand-in for CameraX's encoder InputBufferImpl under its shrunk name: b sets the presentation time, f is the terminated flag, h end of stream, c submits, d is the termination future. */
package g1;

import java.util.concurrent.atomic.AtomicBoolean;

public class q_2 {
    public final AtomicBoolean f = new AtomicBoolean();
    public final m1.i_2 terminationCompleter = new m1.i_2();
    public final com.google.common.util.concurrent.ListenableFuture d = terminationCompleter.future;
    public boolean h;
    public long presentationTimeUs;

    public void b(long timeUs) {
        presentationTimeUs = timeUs;
    }

    /** Queues the buffer once; its termination future then completes. */
    public boolean c() {
        if (f.getAndSet(true)) {
            return false;
        }
        terminationCompleter.set(null);
        return true;
    }
}
