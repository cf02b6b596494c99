/*
 * Restores scheduled work after the device boots or the app package is replaced, because
 * AlarmManager alarms do not survive a reboot. For both actions it schedules the WatchdogReceiver
 * alarm 15 minutes out and re-applies the saved engine mode. On boot only, it also resumes the
 * lone-worker alarm if the stored flag says it was active, and re-registers each stored watch
 * alarm whose trigger time is still in the future. Other actions are ignored.
 */
package se.taltazo.geoharbor.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import app.location.EngineLogger;

import alarm.LoneWorkerAlarms;
import mode.ModeStore;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

import alarm.AlarmScheduler;

import watch.WatchAlarmUtil;

/**
 * Startar om watchdog-alarmet vid boot och efter app-uppdatering.
 * AlarmManager nollställs vid omstart – vi schemalägger om direkt.
 */
public final class LoneWorkerBootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Objects.equals(action, Intent.ACTION_BOOT_COMPLETED) || Objects.equals(action, Intent.ACTION_MY_PACKAGE_REPLACED)) {
            AlarmManager am = (AlarmManager)context.getSystemService(AlarmManager.class);
            Intent i = new Intent(context, WatchdogReceiver.class);
            // The fixed request code 4001 with FLAG_UPDATE_CURRENT matches an earlier watchdog
            // PendingIntent for the same intent instead of adding a second one.
            PendingIntent pi = PendingIntent.getBroadcast(context, 4001, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // The trigger time is on the elapsedRealtime clock: 900000 ms, which is 15 minutes
            // after this broadcast.
            long first = SystemClock.elapsedRealtime() + 900000L;
            am.setAndAllowWhileIdle(2, first, pi);
            Log.d("WatchdogReceiver", "Watchdog schemalagd om 15 min");

            // Starta motorn i sparat läge om det inte är avstängt.
            try {
                String mode = ModeStore.getMode(context);
                // "off" is not re-applied, so a stopped engine stays stopped; any other mode is
                // written back unchanged, which is the step this code uses to start the engine.
                if (!mode.equals("off")) {
                    ModeStore.setMode(context, mode);
                }
                EngineLogger.instance.log(context, "start", "motorn startad efter " + (Objects.equals(action, Intent.ACTION_BOOT_COMPLETED) ? "omstart" : "uppdatering"), null);
            } catch (Exception e) {
                // A failure is only logged, so the boot-only restores below still run.
                Log.w("LoneWorkerBoot", "Kunde inte starta motorn: " + e);
            }

            // The steps below run only after a reboot; a package replace stops after the engine
            // step.
            if (Objects.equals(action, Intent.ACTION_BOOT_COMPLETED)) {
                // 1) Återuppta ensamarbetslarmet om det var aktivt.
                SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", 0);
                if (prefs.getBoolean("flutter.alarm_active", false)) {
                    Log.i("LoneWorkerBoot", "Enhet startad om — återupptar ensamarbetslarmet");
                    LoneWorkerAlarms.resume(context);
                }

                // 2) Watch-alarm: schemalägg om alla sparade alarm som ligger i framtiden.
                JSONObject alarms = WatchAlarmUtil.loadStoredAlarms(context);
                Iterator<String> keys = alarms.keys();
                while (keys.hasNext()) {
                    String alarmId = keys.next();
                    JSONObject alarm = alarms.optJSONObject(alarmId);
                    if (alarm == null) continue;
                    String nick = alarm.optString("nick", "Ensamarbetaren");
                    long triggerAt = alarm.optLong("triggerAt", 0L);
                    // Alarms already in the past, and those with no triggerAt (default 0), are
                    // skipped rather than fired late.
                    if (triggerAt > System.currentTimeMillis()) {
                        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        // An empty intent is the fallback when the package has no launch activity.
                        if (launch == null) launch = new Intent();
                        // Every restored alarm uses request code 7001, so with FLAG_UPDATE_CURRENT
                        // they all share one show PendingIntent.
                        PendingIntent showIntent = PendingIntent.getActivity(
                            context, 7001, launch,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        // The fire intent is built per alarm id and nick; the nick defaults to
                        // "Ensamarbetaren" when it is missing.
                        PendingIntent firePending = WatchAlarmUtil.alarmPendingIntent(context, alarmId, nick);
                        AlarmScheduler.setAlarmClock(context, triggerAt, showIntent, firePending);
                    }
                }
            }
        }
    }
}
