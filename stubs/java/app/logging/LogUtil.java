/* Stand-in for CameraX's Logger level check: hands on to android.util.Log.isLoggable. */
package app.logging;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }
}
