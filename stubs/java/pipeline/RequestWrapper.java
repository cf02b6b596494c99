/* Stand-in for CameraX's capture request wrapper: the pipeline it goes through, its index and capture mode. */
package pipeline;

public final class RequestWrapper {
    public final CapturePipeline pipeline;
    public final int index;
    public final int captureMode;

    public RequestWrapper(CapturePipeline pipeline, int index, int captureMode) {
        this.pipeline = pipeline;
        this.index = index;
        this.captureMode = captureMode;
    }
}
