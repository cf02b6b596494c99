/* Stand-in for CameraX's ScreenFlashWrapper under its shrunk name: b its lock, d the pending completion listener, c completes and clears it. */
package p0;

public class g_2 {
    public final Object b = new Object();
    public Runnable d;

    public void c() {
        synchronized (b) {
            if (d != null) {
                d.run();
                d = null;
            }
        }
    }
}
