/* Stand-in for CameraX's processing request: requestId names it, requestState tracks its callbacks. */
package processing;

public class ProcessingRequest {
    public final int requestId;
    public final RequestState requestState;

    public ProcessingRequest(int requestId, RequestState requestState) {
        this.requestId = requestId;
        this.requestState = requestState;
    }
}
