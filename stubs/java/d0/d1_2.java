/* Stand-in for CameraX's ImageCaptureException under its shrunk name: a is its error code. */
package d0;

public class d1_2 extends Exception {
    public final int a;

    public d1_2(int error, String message, Throwable cause) {
        super(message, cause);
        this.a = error;
    }
}
