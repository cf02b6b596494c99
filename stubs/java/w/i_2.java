/* Stand-in for camera-pipe's CameraError (a boxed value class) under its shrunk name: a is the error code. */
package w;

public final class i_2 {
    public final int a;

    public i_2(int value) {
        this.a = value;
    }
}
