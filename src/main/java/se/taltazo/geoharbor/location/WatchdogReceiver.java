package se.taltazo.geoharbor.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import mode.ModeStore;

/**
 * Runs every 15 minutes (first scheduled by LoneWorkerBootReceiver): restarts the engine if it
 * stopped while a GPS mode is on, and schedules its next run.
 */
public final class WatchdogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Same PendingIntent as the boot receiver's (request 4001), so it replaces, not adds.
        PendingIntent pi = PendingIntent.getBroadcast(context, 4001, new Intent(context, WatchdogReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        context.getSystemService(AlarmManager.class).setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 900_000L, pi);
        String mode = ModeStore.getMode(context);
        if (!"off".equals(mode) && !MotionEngine.running) {
            Log.i("WatchdogReceiver", "Motorn stod still \u2014 startar om i l\u00e4ge " + mode);
            ModeStore.setMode(context, mode);
        }
    }
}
