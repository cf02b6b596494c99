/* Stand-in for shrunk top-level functions under one name: a is kotlinx.coroutines' Channel(capacity, onBufferOverflow, onUndeliveredElement), e is camera-pipe's camera error code for a failure. */
package o;

import android.hardware.camera2.CameraAccessException;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public final class b_2 {
    private b_2() {
    }

    /** Channel(...); mask bit 4 means onUndeliveredElement takes its default (none). */
    public static Channel a(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement, int mask) {
        return ChannelKt.Channel(capacity, onBufferOverflow, (mask & 4) != 0 ? null : onUndeliveredElement);
    }

    /**
     * The CameraError value for a failure to open a camera: a CameraAccessException by its reason
     * (1 in use, 2 too many cameras, 3 disabled, 4 device error, 6 disconnected), 7 for an
     * IllegalArgumentException, 8 for a SecurityException, 0 (no error code) for anything else.
     */
    public static int e(Throwable failure) {
        if (failure instanceof CameraAccessException) {
            switch (((CameraAccessException) failure).getReason()) {
                case CameraAccessException.CAMERA_IN_USE:
                    return 1;
                case CameraAccessException.MAX_CAMERAS_IN_USE:
                    return 2;
                case CameraAccessException.CAMERA_DISABLED:
                    return 3;
                case CameraAccessException.CAMERA_ERROR:
                    return 4;
                case CameraAccessException.CAMERA_DISCONNECTED:
                    return 6;
                default:
                    return 0;
            }
        }
        if (failure instanceof IllegalArgumentException) {
            return 7;
        }
        return failure instanceof SecurityException ? 8 : 0;
    }
}
