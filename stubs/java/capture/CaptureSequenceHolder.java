/* Stand-in for a camera2 capture request holder: callback gets the sequence outcome. */
package capture;

import android.hardware.camera2.CameraCaptureSession;

public class CaptureSequenceHolder {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureSequenceHolder(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
