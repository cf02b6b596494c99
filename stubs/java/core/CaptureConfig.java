/* Stand-in for CameraX's CaptureConfig: templateType is its request template, -1 when it has none. */
package core;

public final class CaptureConfig {
    public final int templateType;

    public CaptureConfig(int templateType) {
        this.templateType = templateType;
    }
}
