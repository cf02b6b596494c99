package watch;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import se.taltazo.geoharbor.location.WatchAlarmReceiver;

/** Watch alarms: the stored {memberId: {nick, triggerAt}} map and the intent that fires one. */
public final class WatchAlarmUtil {
    public static final String KEY = "flutter.watch_alarms";
    public static final String ACTION_FIRE = "se.taltazo.geoharbor.WATCH_ALARM";
    public static final String EXTRA_MEMBER_ID = "lwMemberId";
    public static final String EXTRA_NICKNAME = "lwNickname";

    private WatchAlarmUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("FlutterSharedPreferences", 0);
    }

    /** The stored alarms; an empty object when none are stored or the text is unreadable. */
    public static JSONObject loadStoredAlarms(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                Log.w("WatchAlarmReceiver", "Ol\u00e4sliga vaktalarm: " + e);
            }
        }
        return new JSONObject();
    }

    public static void removeStoredAlarm(Context context, String memberId) {
        JSONObject alarms = loadStoredAlarms(context);
        alarms.remove(memberId);
        prefs(context).edit().putString(KEY, alarms.toString()).apply();
    }

    /**
     * The broadcast to WatchAlarmReceiver for one member. The member id is in the data URI, so each
     * member has its own PendingIntent; the nickname is only an extra.
     */
    public static PendingIntent alarmPendingIntent(Context context, String memberId, String nickname) {
        Intent intent = new Intent(context, WatchAlarmReceiver.class)
                .setAction(ACTION_FIRE)
                .setData(Uri.fromParts("watch", memberId, null))
                .putExtra(EXTRA_MEMBER_ID, memberId)
                .putExtra(EXTRA_NICKNAME, nickname);
        return PendingIntent.getBroadcast(context, 7002, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
