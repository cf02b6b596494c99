/* Stand-in for CameraX camera-pipe's camera metadata wrapper: reads keys of CameraCharacteristics. */
package app.camera.metadata;

import android.hardware.camera2.CameraCharacteristics;

public class CameraCharacteristicsWrapper {
    public final CameraCharacteristics characteristics;

    public CameraCharacteristicsWrapper(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
