/* Stand-in for CameraX's capture session: submit takes a request and answers the deferred result of its capture. */
package core;

import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class CaptureSession {
    public final List<CompletableDeferred<Object>> results = new ArrayList<>();

    public synchronized CompletableDeferred<Object> submit(CaptureConfig config) {
        CompletableDeferred<Object> result = CompletableDeferredKt.CompletableDeferred(null);
        results.add(result);
        return result;
    }
}
