/* Stand-in for CameraX's SurfaceRequest.Result under its shrunk name: a is its result code. */
package d0;

public final class k_2 {
    public final int a;

    public k_2(int code) {
        this.a = code;
    }
}
