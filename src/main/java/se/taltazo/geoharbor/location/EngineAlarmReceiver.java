package se.taltazo.geoharbor.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.location.EngineStarter;

/**
 * Alarm receiver for MotionEngine; extends BroadcastReceiver directly.
 */
public final class EngineAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Wake the engine with a tick action.
        Intent svcIntent = new Intent(context, MotionEngine.class)
                .setAction("se.taltazo.geoharbor.ENGINE_TICK");
        // Every alarm produces the same tick action, and the receiver keeps no state between
        // alarms.
        EngineStarter.start(context, svcIntent);
    }
}
