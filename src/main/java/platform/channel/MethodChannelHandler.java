/*
 * Answers Flutter method-channel calls for MainActivity, choosing a branch by the channelIndex
 * fixed at construction: 0 plays a beep, 1 checks and launches APK installs, 2 reads and sets the
 * GPS mode and calls EngineStarter.wake, 3 hands over a pending share, and any other index handles
 * exact-alarm permission, per-member watch alarms and the lone worker alarm. Inside a branch the
 * method name picks the action, and unknown names get notImplemented. Every path that returns
 * normally answers the Result exactly once. State is shared through the activity's toneGenerator
 * and pendingShare fields and the "FlutterSharedPreferences" file with its "flutter."-prefixed
 * keys.
 */
package platform.channel;

import alarm.AlarmScheduler;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import notification.NotificationPoster;

import org.json.JSONException;
import org.json.JSONObject;

import se.taltazo.geoharbor.MainActivity;
import se.taltazo.geoharbor.location.LoneWorkerReceiver;
import se.taltazo.geoharbor.location.MotionEngine;
import se.taltazo.geoharbor.location.WatchAlarmReceiver;

import alarm.LoneWorkerAlarms;
import mode.ModeStore;

import app.location.EngineStarter;
import app.location.LocationNotifications;

import watch.WatchAlarmUtil;

public final class MethodChannelHandler implements MethodCallHandler {
    /**
     * Selects the branch in onMethodCall; 0 to 3 map to fixed branches, and any other value,
     * negatives included, reaches the default alarm branch.
     */
    public final int channelIndex;
    /**
     * Source of the Context, the package name, the tone generator and the pendingShare slot that
     * getInitialShare consumes.
     */
    public final MainActivity activity;

    public MethodChannelHandler(MainActivity mainActivity, int i) {
        this.channelIndex = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, Result resultReceiver) throws JSONException {
        switch (this.channelIndex) {
            case 0: {
                if (methodCall.method.equals("playBeep")) {
                    // The duration is cast to Integer; when the argument is absent it defaults to
                    // 250, which startTone takes as milliseconds.
                    Integer num = (Integer) methodCall.argument("duration");
                    int duration;
                    if (num != null) {
                        duration = num.intValue();
                    } else {
                        duration = 250;
                    }
                    try {
                        ToneGenerator toneGenerator = this.activity.toneGenerator;
                        // With no tone generator on the activity nothing sounds, yet the call
                        // still reports TRUE.
                        if (toneGenerator != null) {
                            toneGenerator.startTone(93, duration);
                        }
                        resultReceiver.success(Boolean.TRUE);
                        return;
                    } catch (Exception e) {
                        resultReceiver.error("ERROR", e.getMessage(), null);
                        return;
                    }
                }
                resultReceiver.notImplemented();
                return;
            }
            case 1: {
                try {
                    String method = methodCall.method;
                    // String dispatch by hash: each hash constant is paired with the equals check
                    // beneath it, so a different name with a colliding hash still ends at
                    // notImplemented.
                    int hashCode = method.hashCode();
                    if (hashCode != -1703055564) {
                        if (hashCode != 553440171) {
                            if (hashCode == 1957569947 && method.equals("install")) {
                                String path = (String) methodCall.argument("path");
                                File file = path != null ? new File(path) : null;
                                // A null path and a path to a file that does not exist both give
                                // the NO_FILE error.
                                if (file == null || !file.exists()) {
                                    resultReceiver.error("NO_FILE", "APK saknas", null);
                                    return;
                                }
                                // Only APKs placed directly in the cache directory are installed
                                File parentFile = file.getParentFile();
                                // Canonical paths resolve symlinks and ".." segments, so
                                // cache/sub/../app.apk counts as directly in the cache while
                                // cache/sub/app.apk is refused; a file with no parent compares
                                // null against the cache path and is refused too.
                                if (Intrinsics.areEqual(parentFile != null ? parentFile.getCanonicalPath() : null, this.activity.getCacheDir().getCanonicalPath())) {
                                    // FileProvider.getUriForFile builds a content URI under the
                                    // authority package name plus ".fileprovider"; it throws when
                                    // no configured provider path covers the file, and the catch
                                    // at the end of this branch turns that into an UPDATE error.
                                    this.activity.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive").addFlags(268435457));
                                    resultReceiver.success(Boolean.TRUE);
                                    return;
                                }
                                resultReceiver.error("NO_FILE", "APK saknas", null);
                                return;
                            }
                        } else if (method.equals("canInstall")) {
                            // Replies with the Boolean from canRequestPackageInstalls, which
                            // reports whether the user has allowed this app to install packages.
                            resultReceiver.success(this.activity.getPackageManager().canRequestPackageInstalls());
                            return;
                        }
                    } else if (method.equals("openInstallSettings")) {
                        // Opens the system screen for this package's unknown-sources permission;
                        // TRUE means the screen was launched, not that permission was granted.
                        this.activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + this.activity.getPackageName())));
                        resultReceiver.success(Boolean.TRUE);
                        return;
                    }
                    // Reached by any other name, including one whose hash matches but whose text
                    // does not.
                    resultReceiver.notImplemented();
                    return;
                } catch (Exception e) {
                    // Covers IOException from getCanonicalPath and failures from FileProvider or
                    // startActivity, all reported with code UPDATE.
                    resultReceiver.error("UPDATE", e.getMessage(), null);
                    return;
                }
            }
            case 2: {
                String method = methodCall.method;
                switch (method) {
                    case "getMode": {
                        Context applicationContext = this.activity.getApplicationContext();
                        String mode = "off";
                        // An absent key yields "off", the same value mode starts with.
                        String string = applicationContext.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.gps_mode_kotlin", "off");
                        // Any stored value other than "off" or "exact" is reported as "auto"
                        if (string != null) {
                            int hashCode = string.hashCode();
                            // 109935 pairs with "off" and 96946943 with "exact", each confirmed by
                            // equals; traced: "exact" gives "exact", "off" gives "off", "balanced"
                            // gives "auto", and a null string keeps "off".
                            if (hashCode != 109935) {
                                if (hashCode == 96946943 && string.equals("exact")) {
                                    mode = "exact";
                                } else {
                                    mode = "auto";
                                }
                            } else if (!string.equals("off")) {
                                mode = "auto";
                            }
                        }
                        resultReceiver.success(mode);
                        return;
                    }
                    case "refreshServiceNotification": {
                        // The notification is rebuilt only while MotionEngine.running is set;
                        // otherwise the call does nothing but still succeeds.
                        if (MotionEngine.running) {
                            try {
                                NotificationPoster notificationPoster = new NotificationPoster(this.activity.getApplicationContext());
                                Context applicationContext = this.activity.getApplicationContext();
                                // Builds a fresh notification from LocationNotifications and posts
                                // it with a null tag under MotionEngine.NOTIFICATION_ID.
                                notificationPoster.notify(null, MotionEngine.NOTIFICATION_ID, LocationNotifications.buildNotification(applicationContext, false));
                            } catch (SecurityException e) {
                                // posting is not permitted; the refresh is skipped
                            }
                        }
                        // Replies null whether or not the notification was posted.
                        resultReceiver.success(null);
                        return;
                    }
                    case "wake": {
                        // Replies null once EngineStarter.wake returns; nothing from it reaches
                        // Flutter.
                        EngineStarter.wake();
                        resultReceiver.success(null);
                        return;
                    }
                    case "setMode": {
                        String mode = (String) methodCall.argument("mode");
                        // A missing mode argument is ignored without an error; any non-null string
                        // goes to ModeStore.setMode unchanged.
                        if (mode != null) {
                            Context applicationContext = this.activity.getApplicationContext();
                            ModeStore.setMode(applicationContext, mode);
                        }
                        resultReceiver.success(null);
                        return;
                    }
                    default:
                        break;
                }
                resultReceiver.notImplemented();
                return;
            }
            case 3: {
                // Sends the share held on the activity and then clears it, so it is delivered
                // once; a repeat call, or one with nothing pending, receives null.
                if (methodCall.method.equals("getInitialShare")) {
                    Object initialShare = this.activity.pendingShare;
                    resultReceiver.success(initialShare);
                    this.activity.pendingShare = null;
                    return;
                }
                resultReceiver.notImplemented();
                return;
            }
            default: {
                String method = methodCall.method;
                switch (method) {
                    case "openExactAlarmSettings": {
                        Context applicationContext = this.activity.getApplicationContext();
                        Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                        intent.setData(Uri.parse("package:" + applicationContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.activity.startActivity(intent);
                        // TRUE means the exact-alarm settings page was launched, not that access
                        // was granted.
                        resultReceiver.success(Boolean.TRUE);
                        return;
                    }
                    case "canScheduleExactAlarms": {
                        Context applicationContext = this.activity.getApplicationContext();
                        AlarmManager alarmManager = applicationContext.getSystemService(AlarmManager.class);
                        // Replies with AlarmManager.canScheduleExactAlarms, whether exact alarms
                        // are currently permitted for this app.
                        resultReceiver.success(alarmManager.canScheduleExactAlarms());
                        return;
                    }
                    case "scheduleWatchAlarm": {
                        String memberId = (String) methodCall.argument("lwMemberId");
                        String nickname = (String) methodCall.argument("lwNickname");
                        // A missing nickname falls back to the fixed default name, which is then
                        // stored and logged with the alarm.
                        if (nickname == null) {
                            nickname = "Ensamarbetaren";
                        }
                        Long triggerAtMillis = (Long) methodCall.argument("triggerAtMillis");
                        // Without a member id or a trigger time nothing is scheduled or stored,
                        // yet the reply is still success.
                        if (memberId != null && triggerAtMillis != null) {
                            Context applicationContext = this.activity.getApplicationContext();
                            long longValue = triggerAtMillis.longValue();
                            Intent launchIntent = applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName());
                            // Tapping the alarm opens the launcher activity, or an empty Intent if
                            // the package has none. PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE is FLAG_UPDATE_CURRENT |
                            // FLAG_IMMUTABLE. Every watch alarm uses request code 7001 with this
                            // same intent.
                            PendingIntent pendingIntentToOpen = PendingIntent.getActivity(applicationContext, 7001, launchIntent == null ? new Intent() : launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // The alarm's own PendingIntent comes from WatchAlarmUtil keyed on the
                            // member id and nickname; cancelWatchAlarm rebuilds it from the id
                            // alone.
                            PendingIntent alarmIntent = WatchAlarmUtil.alarmPendingIntent(applicationContext, memberId, nickname);
                            AlarmScheduler.setAlarmClock(applicationContext, longValue, pendingIntentToOpen, alarmIntent);
                            JSONObject storedAlarms = WatchAlarmUtil.loadStoredAlarms(applicationContext);
                            // The stored map is keyed by member id, so scheduling the same member
                            // again replaces its earlier record; member "m1" with nickname "Nick"
                            // at 60000 becomes {"m1":{"nick":"Nick","triggerAt":60000}}.
                            storedAlarms.put(memberId, new JSONObject().put("nick", nickname).put("triggerAt", longValue));
                            // Written back as a JSON string under flutter.watch_alarms with apply,
                            // which updates the in-memory preferences at once and writes to disk
                            // in the background.
                            applicationContext.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.watch_alarms", storedAlarms.toString()).apply();
                            Log.d("WatchAlarmReceiver", "Vaktalarm satt f\u00f6r " + nickname + " (" + memberId + ") vid " + longValue);
                        }
                        resultReceiver.success(null);
                        return;
                    }
                    case "startAlarm": {
                        Context applicationContext = this.activity.getApplicationContext();
                        // Delegates entirely to LoneWorkerAlarms.startAlarm and replies null.
                        LoneWorkerAlarms.startAlarm(applicationContext);
                        resultReceiver.success(null);
                        return;
                    }
                    case "cancelWatchAlarm": {
                        String memberId = (String) methodCall.argument("lwMemberId");
                        // Without a member id nothing is cancelled, but the reply is still
                        // success.
                        if (memberId != null) {
                            Context applicationContext = this.activity.getApplicationContext();
                            ((AlarmManager) applicationContext.getSystemService(AlarmManager.class)).cancel(WatchAlarmUtil.alarmPendingIntent(applicationContext, memberId, null));
                            ((NotificationManager) applicationContext.getSystemService(NotificationManager.class)).cancel(memberId.hashCode() + 5000);
                            // Removes the member's stored alarm record through WatchAlarmUtil.
                            WatchAlarmUtil.removeStoredAlarm(applicationContext, memberId);
                            Log.d("WatchAlarmReceiver", "Vaktalarm avbokat f\u00f6r " + memberId);
                        }
                        resultReceiver.success(null);
                        return;
                    }
                    case "stopAlarm": {
                        Context applicationContext = this.activity.getApplicationContext();
                        ((AlarmManager) applicationContext.getSystemService(AlarmManager.class)).cancel(PendingIntent.getBroadcast(applicationContext, 3001, new Intent(applicationContext, LoneWorkerReceiver.class).setAction("com.example.fieldapp.LW_CHECK"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        ((NotificationManager) applicationContext.getSystemService(NotificationManager.class)).cancel(LoneWorkerReceiver.NOTIF_ID_TRIGGERED);
                        Log.d("LoneWorkerReceiver", "Alarm avbokat");
                        resultReceiver.success(null);
                        return;
                    }
                    default:
                        break;
                }
                // Unknown names in the alarm branch, including any sent to an index outside 0 to
                // 3.
                resultReceiver.notImplemented();
                return;
            }
        }
    }
}
