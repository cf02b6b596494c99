/* Stand-in for CameraX's CameraManagerCompat: hands metadata lookups to Android's CameraManager. */
package app.camerax;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import app.camera.metadata.CameraCharacteristicsWrapper;

public class CameraManagerCompat {
    public final CameraManager manager;

    public CameraManagerCompat(CameraManager manager) {
        this.manager = manager;
    }

    public static Object getCameraMetadata(CameraManagerCompat compat, String cameraId) throws CameraAccessException {
        return new CameraCharacteristicsWrapper(compat.getCameraCharacteristics(cameraId));
    }

    /**
     * Each call asks CameraManager afresh, whereas CameraX's CameraManagerCompat caches
     * characteristics per camera id.
     */
    public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessException {
        return manager.getCameraCharacteristics(cameraId);
    }
}
