/* Stand-in for CameraX's capture pipeline implementation: captureMode is its mode; submitRequests submits each request to the session and answers their deferred results. */
package pipeline;

import core.CaptureConfig;
import core.CaptureSession;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;

public final class CapturePipeline {
    public int captureMode;

    /** A suspend function for Kotlin callers (trailing Continuation); it answers at once. */
    public Object submitRequests(List<CaptureConfig> requests, int captureMode, CaptureSession session, int timeoutMs,
                                 int retryCount, int requestType, Continuation<? super List<?>> continuation) {
        List<Object> results = new ArrayList<>();
        for (CaptureConfig request : requests) {
            results.add(session.submit(request));
        }
        return results;
    }
}
