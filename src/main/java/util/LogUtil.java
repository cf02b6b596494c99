package util;

import android.content.Context;

/** Small shared helpers; authToken reads the signed-in user's bearer token. */
public final class LogUtil {
    private LogUtil() {
    }

    /** The bearer token the Dart side stores under flutter.auth_token, or null when signed out. */
    public static String authToken(Context context) {
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.auth_token", null);
    }

    /** Guava's checkState: fails with IllegalStateException when the state is wrong. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Guava's checkPositionIndex: index must lie in 0..size. */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
