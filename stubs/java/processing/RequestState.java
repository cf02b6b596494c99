/* Stand-in for CameraX's request-with-callback state: aborted, the capture future, completion once, and its take-picture request. */
package processing;

public class RequestState {
    public final ProcessingPipeline pipeline;
    public final m1.i_2 captureCompleter = new m1.i_2();
    public final com.google.common.util.concurrent.ListenableFuture captureFuture = captureCompleter.future;
    public boolean aborted;
    public boolean complete;

    public RequestState(ProcessingPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void markComplete() {
        androidx.core.util.Preconditions.checkState(!complete, "The callback can only complete once.");
        complete = true;
    }
}
