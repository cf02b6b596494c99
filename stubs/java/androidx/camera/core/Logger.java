/* Stand-in for CameraX's Logger: hands on to android.util.Log. */
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /**
     * This stub always logs, whereas CameraX's Logger first checks its minimum log level.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static boolean isLogLevelEnabled(String tag, int level) {
        return Log.isLoggable(tag, level);
    }
}
