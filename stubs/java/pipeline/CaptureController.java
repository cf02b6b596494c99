/* Stand-in for CameraX's capture pipeline interface (CapturePipeline) as the processor implements it. */
package pipeline;

import core.CaptureConfig;
import core.CaptureSession;
import java.util.List;
import kotlin.coroutines.Continuation;

public interface CaptureController {
    void setCaptureMode(int mode);

    RequestWrapper createRequestWrapper(int index, int captureMode);

    /** A suspend function: Kotlin reads the trailing Continuation so. */
    Object submitRequests(List<CaptureConfig> requests, int captureMode, CaptureSession session, int timeoutMs,
                          int retryCount, int requestType, Continuation<? super List<?>> continuation);
}
