/* Stand-in for CameraX's camera info: hardwareLevel is the camera's INFO_SUPPORTED_HARDWARE_LEVEL. */
package pipeline;

public final class CameraInfoHolder {
    public final int hardwareLevel;

    public CameraInfoHolder(int hardwareLevel) {
        this.hardwareLevel = hardwareLevel;
    }
}
