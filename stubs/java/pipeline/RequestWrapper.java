/* Stand-in for CameraX's capture request wrapper: pipeline is the pipeline it goes through. */
package pipeline;

public final class RequestWrapper {
    public final CapturePipeline pipeline;

    public RequestWrapper(CapturePipeline pipeline, int index, int captureMode) {
        this.pipeline = pipeline;
    }
}
