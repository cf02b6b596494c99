package app.location;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import se.taltazo.geoharbor.location.MotionEngine;

/** Starting and waking the MotionEngine service. */
public final class EngineStarter {
    private EngineStarter() {
    }

    /** Wakes a running engine with a LIVE trigger on its own handler; does nothing when it is stopped. */
    public static void wake() {
        MotionEngine engine = MotionEngine.instance;
        if (!MotionEngine.running || engine == null) return;
        Intent wake = new Intent(MotionEngine.ACTION_WAKE).putExtra("wake", TransitionTrigger.LIVE.name());
        engine.mainHandler.post(new MotionEngineIntentTask(engine, wake, 1));
    }

    /** Starts (or hands the intent to) the engine service in the foreground. */
    public static void start(Context context, Intent intent) {
        try {
            context.startForegroundService(intent);
        } catch (RuntimeException e) {
            // e.g. a foreground start is not allowed from the background
            Log.w("MotionEngine", "Kunde inte starta motorn: " + e);
        }
    }
}
