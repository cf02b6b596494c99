/* Stand-in for CameraX's CaptureNode under its shrunk name (j is the current request, g takes an image, i a failure), merged with camera-pipe's PruningProcessingQueue (n, o_3, a). */
package c3;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public volatile Object j;
    public final List<d0.j1_2> images = new ArrayList<>();
    public final List<i0.e_2> failures = new ArrayList<>();

    // PruningProcessingQueue: n takes new items, o_3 holds those waiting, process handles one item (a
    // suspend (item) -> Unit), prune may trim the waiting items, unprocessed gets what was never
    // processed, failure the error that stopped processing.
    public final j6.h_2 n = new j6.h_2(kotlinx.coroutines.channels.Channel.UNLIMITED);
    public final kotlin.collections.ArrayDeque o_3 = new kotlin.collections.ArrayDeque();
    public kotlin.jvm.functions.Function2 process;
    public kotlin.jvm.functions.Function1 prune;
    public final List<Object> unprocessed = new ArrayList<>();
    public volatile Throwable failure;

    /** Processing stopped (error is null when it ended normally): n is closed and what is left is kept. */
    public static void a(h_2 queue, Throwable error) {
        queue.failure = error;
        queue.n.channel.close(null);
        synchronized (queue.unprocessed) {
            queue.unprocessed.addAll(queue.o_3);
            queue.o_3.clear();
            Object item;
            while ((item = queue.n.channel.poll()) != null) {
                queue.unprocessed.add(item);
            }
        }
    }

    public void g(d0.j1_2 image) {
        images.add(image);
    }

    public void i(i0.e_2 failure) {
        failures.add(failure);
    }
}
