/* Stand-in for camera-pipe's capture request processor under its shrunk name: e is the queue of pending requests, c the mutex held while it is drained. */
package app.camera2;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class d2_2 {
    public final q6.b_2 c = new q6.b_2();
    public final Queue<z1_2> e = new ConcurrentLinkedQueue<>();
}
