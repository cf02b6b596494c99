package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    /**
     * Sets an alarm clock at triggerAt (wall clock) that fires fireIntent; showIntent opens the
     * app from the system's alarm-clock display. Without the exact-alarm permission it falls back
     * to an inexact alarm allowed while idle.
     */
    public static void setAlarmClock(Context context, long triggerAt, PendingIntent showIntent, PendingIntent fireIntent) {
        AlarmManager am = context.getSystemService(AlarmManager.class);
        try {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAt, showIntent), fireIntent);
        } catch (SecurityException e) {
            Log.w("AlarmScheduler", "Exakta alarm ej till\u00e5tna: " + e);
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, fireIntent);
        }
    }
}
