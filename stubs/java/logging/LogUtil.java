/* Stand-in for CameraX's Logger as the camera processing code names it. */
package logging;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
