/* Stand-in for a CameraX (kind, camera info) bundle of Function0s: kind 0 tells whether the camera is a LEGACY-level device. */
package app.camera.capture;

import android.hardware.camera2.CameraMetadata;
import kotlin.jvm.functions.Function0;
import pipeline.CameraInfoHolder;

public final class TorchFixInitializer implements Function0<Boolean> {
    public final CameraInfoHolder cameraInfo;

    public TorchFixInitializer(CameraInfoHolder cameraInfo, int kind) {
        this.cameraInfo = cameraInfo;
    }

    @Override
    public Boolean invoke() {
        return cameraInfo.hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }
}
