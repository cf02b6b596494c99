/* Stand-in for CameraX's groupable feature type enum under its shrunk name. */
package g0;

public enum b_2 {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT,
    RECORDING_QUALITY
}
