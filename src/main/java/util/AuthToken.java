package util;

import android.content.Context;

/** The signed-in user's bearer token, as the Dart side stores it. */
public final class AuthToken {
    private AuthToken() {
    }

    /** The bearer token stored under flutter.auth_token, or null when signed out. */
    public static String read(Context context) {
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.auth_token", null);
    }
}
