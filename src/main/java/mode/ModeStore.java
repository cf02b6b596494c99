package mode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import se.taltazo.geoharbor.location.MotionEngine;

/**
 * The GPS mode (off, auto, exact) in flutter.gps_mode_kotlin and the MotionEngine it drives:
 * "auto" runs the normal profile, "exact" the hunt profile ("jakt"), "off" stops the engine.
 */
public final class ModeStore {
    private ModeStore() {
    }

    public static String getMode(Context context) {
        return prefs(context).getString("flutter.gps_mode_kotlin", "off");
    }

    /** Stores the mode and starts the engine (with its profile) or, for "off", stops it. */
    public static void setMode(Context context, String mode) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("flutter.gps_mode_kotlin", mode);
        if ("off".equals(mode)) {
            editor.apply();
            context.stopService(new Intent(context, MotionEngine.class));
            return;
        }
        boolean hunt = "exact".equals(mode);
        // onCreate reads engine_profile; a running engine gets the profile through ACTION_PROFILE.
        editor.putString("engine_profile", hunt ? "jakt" : "normal").apply();
        app.location.EngineStarter.start(context, new Intent(context, MotionEngine.class)
                .setAction(MotionEngine.ACTION_PROFILE).putExtra("hunt", hunt));
    }

    /** Turns the engine off and keeps it off (mode "off"), e.g. when the session is no longer valid. */
    public static void stop(Context context) {
        setMode(context, "off");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }
}
