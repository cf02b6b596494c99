/*
 * Builds the silent, ongoing notification shown while position sharing runs in the background, and
 * sets up its channel. buildNotification first calls ensureChannel, which deletes the older
 * channel ids and creates "gps_bg_silent_v3" only when it is absent; the builder then targets that
 * id. Texts follow the "flutter.language_code" preference in "FlutterSharedPreferences": only "en"
 * gives English, and any other value or a missing key gives Swedish.
 */
package app.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import se.taltazo.geoharbor.gfs.R;

public abstract class LocationNotifications {
    // Channels from earlier versions, removed in favour of "gps_bg_silent_v3"
    public static final List OLD_CHANNEL_IDS = CollectionsKt.listOf(
        new String[]{"gps_bg_silent", "gps_bg_silent_v2"}
    );

    /**
     * When locationOff is true the text says sharing has stopped because location services are
     * off; otherwise it says the position is shared in the background.
     */
    public static Notification buildNotification(Context context, boolean locationOff) {
        // On Android 8 and later a notification needs an existing channel, so the channel is
        // ensured on every build.
        ensureChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "gps_bg_silent_v3");
        builder.setSmallIcon(R.drawable.ic_bg_service_small);
        builder.setContentTitle("Geo-Harbor");
        String messageText;
        if (locationOff) {
            boolean isEnglish = Intrinsics.areEqual(context.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.language_code", "sv"), "en");
            messageText = isEnglish
                ? "Location services are off — your position is not being shared"
                : "Platstjänster är avstängda — din position delas inte";
        } else {
            boolean isEnglish = Intrinsics.areEqual(context.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.language_code", "sv"), "en");
            messageText = isEnglish
                ? "Sharing your position in the background"
                : "Delar din position i bakgrunden";
        }
        builder.setContentText(messageText);
        // Ongoing, low priority, public on the lock screen and silent, so the notification stays
        // in place without sound or alerting.
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSilent(true);

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // getLaunchIntentForPackage can return null; the content intent then stays null and
        // tapping the notification opens nothing.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        PendingIntent launchPendingIntent = null;
        if (launchIntent != null) {
            // NEW_TASK is needed to start an activity from a non-activity context such as a
            // service.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 889 with UPDATE_CURRENT makes repeated builds reuse one PendingIntent;
            // a mutability flag such as IMMUTABLE is mandatory on Android 12 and later.
            launchPendingIntent = PendingIntent.getActivity(
                context, 889, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        }
        builder.setContentIntent(launchPendingIntent);

        return builder.build();
    }

    public static void ensureChannel(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Each old channel id is deleted on every call; a SecurityException from any one delete is
        // swallowed so the remaining steps still run.
        Iterator iter = OLD_CHANNEL_IDS.iterator();
        while (iter.hasNext()) {
            String old = (String) iter.next();
            try {
                manager.deleteNotificationChannel(old);
            } catch (SecurityException ignored) {
            }
        }
        // Name and description are written only at creation, so a later language change does not
        // rename an existing channel.
        if (manager.getNotificationChannel("gps_bg_silent_v3") == null) {
            boolean isEnglish = Intrinsics.areEqual(context.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.language_code", "sv"), "en");
            String channelName = isEnglish ? "Location sharing" : "Positionsdelning";
            NotificationChannel channel = new NotificationChannel(
                "gps_bg_silent_v3",
                channelName,
                NotificationManager.IMPORTANCE_LOW
            );
            String description = isEnglish
                ? "Shows that the app is sharing your position. Never makes a sound."
                : "Visar att appen delar din position. Låter aldrig.";
            channel.setDescription(description);
            // No badge, no vibration and a null sound keep the channel quiet; the system fixes
            // importance and sound once the channel is created.
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }
}
