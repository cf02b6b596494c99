/* Stand-in for camera-pipe's camera state callback under its shrunk name: b reports the camera closed, with the closing info. */
package x;

import android.hardware.camera2.CameraDevice;

public interface h_2 {
    void b(CameraDevice device, g_2 closingInfo);
}
