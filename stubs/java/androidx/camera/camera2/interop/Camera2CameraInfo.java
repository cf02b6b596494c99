/* Stand-in for CameraX's Camera2CameraInfo: a camera's id and its Camera2 characteristics. */
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCharacteristics;

import java.util.Map;

public final class Camera2CameraInfo {
    /** A CameraInfo with a Camera2 implementation (CameraX's Camera2CameraInfoImpl). */
    public interface Holder {
        Camera2CameraInfo getCamera2CameraInfo();
    }

    private final String cameraId;
    private final Map<CameraCharacteristics.Key<?>, Object> characteristics;

    public Camera2CameraInfo(String cameraId, Map<CameraCharacteristics.Key<?>, Object> characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
    }

    public String getCameraId() {
        return cameraId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCameraCharacteristic(CameraCharacteristics.Key<T> key) {
        return (T) characteristics.get(key);
    }
}
