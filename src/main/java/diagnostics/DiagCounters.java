package diagnostics;

import android.content.Context;
import android.content.SharedPreferences;

/** The diag counters in FlutterSharedPreferences (flutter.diag_*). */
public final class DiagCounters {
    private DiagCounters() {
    }

    /** Adds one to the counter; flutter.diag_since is stamped when the counters start. */
    public static synchronized void increment(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt(key, prefs.getInt(key, 0) + 1);
        if (prefs.getLong("flutter.diag_since", 0L) <= 0L) {
            editor.putLong("flutter.diag_since", System.currentTimeMillis());
        }
        editor.apply();
    }
}
