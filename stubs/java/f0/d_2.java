/* Stand-in for CameraX's use case type enum under its shrunk name. */
package f0;

public enum d_2 {
    PREVIEW,
    IMAGE_CAPTURE,
    VIDEO_CAPTURE,
    IMAGE_ANALYSIS
}
