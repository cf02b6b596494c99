/* Stand-in for CameraX's CameraControl.OperationCanceledException under its shrunk name. */
package d0;

public class n_2 extends Exception {
    public n_2(String message) {
        super(message);
    }
}
