package alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.util.Log;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import localization.Texts;

import se.taltazo.geoharbor.location.LoneWorkerReceiver;

/**
 * Schedules the lone-worker checks: LoneWorkerReceiver runs once a minute (the shortest repeat
 * AlarmManager allows) from the alarm time on, until stopAlarm cancels the same PendingIntent.
 */
public final class LoneWorkerAlarms {
    public static final String CHANNEL_ID = "lw_alarm_v4";

    private LoneWorkerAlarms() {
    }

    public static void startAlarm(Context context) {
        long now = System.currentTimeMillis();
        Long triggerAt = parseEpochMillis(context.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.alarm_trigger_time", null));
        // The first check comes at the alarm time, or a minute from now when that is unknown or past.
        long first = triggerAt != null && triggerAt > now ? triggerAt : now + 60_000L;
        // The check intent as stopAlarm rebuilds it: request 3001, FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
        PendingIntent check = PendingIntent.getBroadcast(context, 3001, new Intent(context, LoneWorkerReceiver.class).setAction("com.example.fieldapp.LW_CHECK"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP, first, 60_000L, check);
        Log.d("LoneWorkerReceiver", "Alarm schemalagt, f\u00f6rsta kontroll vid " + first);
    }

    /** Schedules the checks again, e.g. after a reboot cleared AlarmManager. */
    public static void resume(Context context) {
        startAlarm(context);
    }

    /**
     * Epoch milliseconds of an ISO-8601 time (with Z or an offset, or local as Dart's
     * toIso8601String writes it); null when it can't be read.
     */
    public static Long parseEpochMillis(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Instant.from(DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()).parse(text.trim().replace(' ', 'T'))).toEpochMilli();
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** Creates the alarm channel (alarm sound, vibration, shown on the lock screen) once. */
    public static void ensureNotificationChannel(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, Texts.localized(context, "Ensamarbetslarm", "Lone worker alarm"), NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[] {0, 500, 200, 500, 200, 500});
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
        nm.createNotificationChannel(channel);
    }
}
