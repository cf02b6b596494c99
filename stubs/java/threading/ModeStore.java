/* Stand-in for CameraX's Threads.checkMainThread: check throws unless called on the main thread. */
package threading;

import android.os.Looper;

public final class ModeStore {
    private ModeStore() {
    }

    public static void check() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
