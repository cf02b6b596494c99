/* Stand-in for CameraX's VideoEncoderSession under its shrunk name: b terminates the session now. */
package a1;

public class j1_2 {
    public boolean terminated;

    public void b() {
        terminated = true;
    }
}
