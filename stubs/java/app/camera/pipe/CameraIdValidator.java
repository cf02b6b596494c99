/* Stand-in for CameraX camera-pipe's camera id check: an id must be a non-empty string. */
package app.camera.pipe;

public final class CameraIdValidator {
    private CameraIdValidator() {
    }

    public static void validate(String cameraId) {
        if (cameraId == null || cameraId.isEmpty()) {
            throw new IllegalArgumentException("Invalid camera id: " + cameraId);
        }
    }
}
