/* Stand-in for CameraX's Camera2CameraControl under its shrunk name: a is addCaptureRequestOptions. */
package v;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final List<e_2> options = new ArrayList<>();

    public com.google.common.util.concurrent.ListenableFuture a(e_2 added) {
        options.add(added);
        return com.google.common.util.concurrent.Futures.immediateFuture(null);
    }
}
