/*
 * Posts a full-screen alarm notification when a watched lone worker's broadcast arrives, with
 * every text chosen by the app's language through Texts.localized. LoneWorkerAlarms' notification
 * channel is ensured before posting, and tapping the notification opens the app's launch activity.
 */
package se.taltazo.geoharbor.location;

import alarm.LoneWorkerAlarms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import localization.Texts;

import se.taltazo.geoharbor.gfs.R;

import watch.WatchAlarmUtil;

/** Fires when a watched lone worker's time is up: shows that member's alarm. */
public final class WatchAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String memberId = intent.getStringExtra(WatchAlarmUtil.EXTRA_MEMBER_ID);
        // The member id is needed to build the notification id, so a broadcast without one is
        // ignored.
        if (memberId == null) {
            return;
        }
        String nick = intent.getStringExtra(WatchAlarmUtil.EXTRA_NICKNAME);
        if (nick == null) {
            // With no nickname, a generic localized name is used in the title and text.
            nick = Texts.localized(context, "Ensamarbetaren", "The lone worker");
        }
        // The channel must exist before posting: on Android 8 and later, a notification on a
        // missing channel is not shown.
        LoneWorkerAlarms.ensureNotificationChannel(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The fixed request code 7001 with FLAG_UPDATE_CURRENT makes all watch alarms share one
        // PendingIntent, updated on each alarm; an empty Intent stands in when the package has no
        // launch intent.
        PendingIntent open = PendingIntent.getActivity(context, 7001, launch == null ? new Intent() : launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LoneWorkerAlarms.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_bg_service_small)
                .setContentTitle(Texts.localized(context, "Vaktalarm: " + nick, "Watch alarm: " + nick))
                .setContentText(Texts.localized(context, nick + " har inte kvitterat i tid. Kontrollera att allt \u00e4r v\u00e4l.",
                        nick + " has not checked in on time. Make sure they are OK."))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(open)
                .setFullScreenIntent(open, true)
                .setAutoCancel(true);
        // The id comes from the member id, so a repeated alarm for one member replaces its own
        // notification, while other members usually get their own. The sum wraps in int
        // arithmetic: a hashCode of Integer.MAX_VALUE gives a negative id.
        context.getSystemService(NotificationManager.class).notify(memberId.hashCode() + 5000, builder.build());
        Log.i("WatchAlarmReceiver", "Vaktalarm utl\u00f6st f\u00f6r " + nick + " (" + memberId + ")");
    }
}
