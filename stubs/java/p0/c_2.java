/* Stand-in for CameraX's CameraInfoUnavailableException under its shrunk name. */
package p0;

public class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
