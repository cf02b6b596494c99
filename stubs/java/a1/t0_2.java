/* Stand-in for CameraX's Recorder under its shrunk name: r is the in-progress recording, D the muxer, U/V the stop error and cause, k finalizes the recording. */
package a1;

import android.media.MediaMuxer;

public class t0_2 {
    public Recording r;
    public MediaMuxer D;
    public int U;
    public Throwable V;
    /** The error the last recording was finalized with, -1 while none was. */
    public int finalError = -1;
    public Throwable finalCause;

    public void k(int error, Throwable cause) {
        finalError = error;
        finalCause = cause;
        r = null;
    }

    /** The in-progress recording: u is whether it is persistent. */
    public static final class Recording {
        public boolean u;
    }
}
