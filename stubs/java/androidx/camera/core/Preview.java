/* Stand-in for CameraX's Preview use case: its target rotation and surface provider. */
package androidx.camera.core;

import android.util.Size;

public final class Preview {
    private int targetRotation;
    private Object surfaceProvider;

    public Preview(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public Object getSurfaceProvider() {
        return surfaceProvider;
    }

    public void setSurfaceProvider(Object provider) {
        surfaceProvider = provider;
    }

    /** The in-process preview is never bound to a camera, so it has no resolution yet. */
    public Size getResolution() {
        return null;
    }
}
