/* Stand-in for CameraX camera-pipe's CameraAccessError: a camera access failure rethrown unchecked. */
package app.camera.errors;

public class CameraAccessError extends RuntimeException {
    public CameraAccessError(Throwable cause) {
        super(cause);
    }
}
