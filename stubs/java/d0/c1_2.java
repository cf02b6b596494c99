/* Stand-in for CameraX's ImageCapture use case under its shrunk name: s holds the locked flash mode, I is getFlashMode, M applies the flash mode to the camera. */
package d0;

import java.util.concurrent.atomic.AtomicReference;

public class c1_2 extends i2_2 {
    public final AtomicReference s = new AtomicReference();
    public int flashMode;
    /** The flash mode last applied to the camera; -1 before any. */
    public int appliedFlashMode = -1;

    public c1_2(int flashMode) {
        super(f0.d_2.IMAGE_CAPTURE);
        this.flashMode = flashMode;
    }

    public int I() {
        return flashMode;
    }

    public void M() {
        appliedFlashMode = I();
    }
}
