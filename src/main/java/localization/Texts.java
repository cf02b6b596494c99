package localization;

import android.content.Context;

/** Texts in the app's language (flutter.language_code): "en" gives English, anything else Swedish. */
public final class Texts {
    private Texts() {
    }

    public static String localized(Context context, String swedish, String english) {
        return "en".equals(context.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.language_code", "sv")) ? english : swedish;
    }
}
