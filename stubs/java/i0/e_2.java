/* Stand-in for CameraX's capture-failure event under its shrunk name: a is the request id, b the ImageCaptureException. */
package i0;

public final class e_2 {
    public final int a;
    public final d0.d1_2 b;

    public e_2(int requestId, d0.d1_2 error) {
        this.a = requestId;
        this.b = error;
    }
}
