/* Stand-in for CameraX's ProcessingRequest under its shrunk name: a is its request id. */
package i0;

public class n_2 {
    public final int a;

    public n_2(int requestId) {
        this.a = requestId;
    }
}
