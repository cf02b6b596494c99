/*
 * Robolectric tests for three paths: the lone-worker alarm, the per-member watch alarms, and the
 * restore that runs after boot or a package update. Each test seeds the shared Flutter preferences
 * file. It then reaches the code through the ALARMS method channel of a freshly built
 * MainActivity, through broadcasts, or through the receivers directly. Afterwards it reads back
 * the shadowed AlarmManager, NotificationManager and SmsManager and the stored state strings. Work
 * the code posts to the main looper is drained with idle() before any assertion. check() stands in
 * for the system delivering one lone-worker check and waits for its asynchronous finish.
 */
package se.taltazo.geoharbor.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver.PendingResult;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.SmsManager;
import io.flutter.plugin.common.Answer;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowPowerManager;
import se.taltazo.geoharbor.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    Application app;
    SharedPreferences prefs;
    /**
     * Shadow of the app's AlarmManager, read to see which alarms the code under test schedules,
     * replaces or cancels.
     */
    ShadowAlarmManager alarms;
    NotificationManager nm;

    @Before
    public void up() {
        app = RuntimeEnvironment.getApplication();
        // The code under test keeps its state in this file under keys prefixed "flutter.", so
        // every test seeds and reads back through this object.
        prefs = app.getSharedPreferences("FlutterSharedPreferences", 0);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        nm = app.getSystemService(NotificationManager.class);
    }

    /**
     * Builds a new activity for each call and invokes the method on the ALARMS channel. It idles
     * the main looper before returning, so work the handler posted has run by the time the caller
     * asserts; the Answer's value is the handler's reply.
     */
    Answer call(String method, Object args) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Answer r = a.messenger.invokeMethod(MainActivity.ALARMS, method, args);
        idle();
        return r;
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Trigger and warning times are stored as ISO-8601 instants, for example 0 ms becomes
     * 1970-01-01T00:00:00Z.
     */
    static String iso(long ms) {
        return Instant.ofEpochMilli(ms).toString();
    }

    /** One lone-worker check as the system delivers it; waits for its coroutine and checks the releases. */
    void check() throws Exception {
        // Clearing first means getLatestWakeLock afterwards can only return a lock this check
        // took, and null when it took none.
        ShadowPowerManager.clearWakeLocks();
        // A plain PendingResult lets the receiver go asynchronous; its shadow exposes a future
        // that completes when the receiver calls finish.
        PendingResult pr = new PendingResult(0, null, null, 0, false, false, null, 0, 0);
        LoneWorkerReceiver r = new LoneWorkerReceiver();
        r.setPendingResult(pr);
        r.onReceive(app, new Intent("com.example.fieldapp.LW_CHECK"));
        PowerManager.WakeLock wl = ShadowPowerManager.getLatestWakeLock();
        // A wake lock marks a check that did work. The test then waits up to 5 s for finish, so a
        // check that never finishes fails with a timeout, and requires the lock to be released by
        // then.
        if (wl != null) {
            ((ShadowBroadcastPendingResult) Shadow.extract(pr)).getFuture().get(5, TimeUnit.SECONDS);
            assertFalse(wl.isHeld());
        }
    }

    @Test
    public void startAlarmSchedulesChecksThatFireAndStopAlarmCancels() throws Exception {
        // The trigger lies 10 minutes (600 000 ms) ahead.
        long at = System.currentTimeMillis() + 600_000;
        prefs.edit().putBoolean("flutter.alarm_active", true).putString("flutter.alarm_state", "active")
                .putString("flutter.alarm_trigger_time", iso(at)).commit();
        call("startAlarm", null);
        ScheduledAlarm s = alarms.peekNextScheduledAlarm();
        // The repeating check must wake the device, start at exactly the stored trigger time and
        // repeat every 60 s.
        assertEquals(AlarmManager.RTC_WAKEUP, s.getType());
        assertEquals(at, s.getTriggerAtMs());
        assertEquals(60_000, s.getIntervalMs());
        // Moving the trigger 20 minutes back puts it 10 minutes in the past, so the check run by
        // firing the alarm finds it overdue.
        prefs.edit().putString("flutter.alarm_trigger_time", iso(at - 1_200_000)).commit();
        alarms.fireAlarm(s);
        idle();
        // The check completes off the main thread, so the state is polled up to 100 × 50 ms = 5 s
        // before the assertion.
        for (int i = 0; i < 100 && !"warning".equals(prefs.getString("flutter.alarm_state", "")); i++) {
            Thread.sleep(50);
        }
        assertEquals("warning", prefs.getString("flutter.alarm_state", ""));
        // Firing leaves the repeating alarm scheduled; stopAlarm must remove it and the
        // notification with id 999.
        assertEquals(1, alarms.getScheduledAlarms().size());
        call("stopAlarm", null);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(nm).getNotification(999));
    }

    @Test
    public void checkWalksActiveWarningTriggered() throws Exception {
        long now = System.currentTimeMillis();
        SmsManager sms = app.getSystemService(SmsManager.class);
        // Of the three SMS slots, slot 1 is enabled but its number is blank and slot 2 has a
        // number but is disabled. Only slot 3 should receive the text, as the assertion below
        // expects.
        prefs.edit().putBoolean("flutter.alarm_active", true).putString("flutter.language_code", "en")
                .putBoolean("flutter.alarm_sms_enabled", true).putString("flutter.nickname", "Eva")
                .putString("flutter.last_native_lat", "59.5").putString("flutter.last_native_lng", "18.25")
                .putBoolean("flutter.alarm_sms_send1", true).putString("flutter.alarm_sms_num1", " ")
                .putBoolean("flutter.alarm_sms_send2", false).putString("flutter.alarm_sms_num2", "+462")
                .putBoolean("flutter.alarm_sms_send3", true).putString("flutter.alarm_sms_num3", "+463").commit();
        // Nothing happens for idle, a future time, a missing or unreadable time, or an inactive alarm.
        String[][] still = {{"idle", iso(now - 1000)}, {"active", iso(now + 60_000)}, {"active", null}, {"active", "igår"}};
        // Each case must leave the stored state exactly as seeded.
        for (String[] st : still) {
            prefs.edit().putString("flutter.alarm_state", st[0]).putString("flutter.alarm_trigger_time", st[1]).commit();
            check();
            assertEquals(st[0], prefs.getString("flutter.alarm_state", null));
        }
        // The trigger is now overdue but the alarm is inactive: no wake lock may be taken and no
        // notification posted.
        prefs.edit().putString("flutter.alarm_trigger_time", iso(now - 1000)).putBoolean("flutter.alarm_active", false).commit();
        check();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertEquals(0, shadowOf(nm).size());
        // The state left by the loop is "active" with an overdue time, so this check must move it
        // to warning.
        prefs.edit().putBoolean("flutter.alarm_active", true).commit();
        check();
        assertEquals("warning", prefs.getString("flutter.alarm_state", null));
        long start = Instant.parse(prefs.getString("flutter.alarm_warning_start_time", "")).toEpochMilli();
        // The warning start is stamped when the check runs, so it cannot lie before the test's
        // start time.
        assertTrue(start >= now);
        assertEquals("Lone worker alarm!", shadowOf(nm).getNotification(999).extras.getString("android.title"));
        assertEquals("lw_alarm_v4", shadowOf(nm).getNotification(999).getChannelId());
        assertNotNull(nm.getNotificationChannel("lw_alarm_v4"));
        check(); // within 60 s nothing is sent
        assertEquals("warning", prefs.getString("flutter.alarm_state", null));
        assertNull(shadowOf(sms).getLastSentTextMessageParams());
        // Back-dating the warning start by 61 s puts it past the 60 s grace, so the next check
        // triggers and sends.
        prefs.edit().putString("flutter.alarm_warning_start_time", iso(now - 61_000)).commit();
        check();
        assertEquals("triggered_sent", prefs.getString("flutter.alarm_state", null));
        assertEquals("Lone worker alarm TRIGGERED!", shadowOf(nm).getNotification(999).extras.getString("android.title"));
        assertEquals("+463", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("ALARM from Eva! The lone worker alarm has been triggered and the person has not acknowledged. "
                + "Last known position: https://maps.google.com/?q=59.5,18.25", shadowOf(sms).getLastSentTextMessageParams().getText());
        // Clearing the last message lets the next assertion show that the triggered_sent state
        // stops a second send.
        shadowOf(sms).clearLastSentTextMessageParams();
        check(); // sent once only
        assertNull(shadowOf(sms).getLastSentTextMessageParams());
    }

    @Test
    public void watchAlarmIsSetFiresAndIsCancelled() throws Exception {
        long at = System.currentTimeMillis() + 3_600_000;
        // canScheduleExactAlarms passes on whatever the AlarmManager reports, in both directions.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertEquals(false, call("canScheduleExactAlarms", null).value);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertEquals(true, call("canScheduleExactAlarms", null).value);
        call("scheduleWatchAlarm", Map.of("triggerAtMillis", at));
        call("scheduleWatchAlarm", Map.of("lwMemberId", "m1"));
        // A call missing the member id, or missing the trigger time, must schedule nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        call("scheduleWatchAlarm", Map.of("lwMemberId", "m1", "lwNickname", "Eva", "triggerAtMillis", at));
        ScheduledAlarm s = alarms.peekNextScheduledAlarm();
        // The watch alarm is set as an alarm clock at the requested time, with a show intent on
        // request code 7001.
        assertEquals(at, s.getAlarmClockInfo().getTriggerTime());
        assertEquals(7001, shadowOf(s.getAlarmClockInfo().getShowIntent()).getRequestCode());
        // Stored as JSON keyed by member id, holding the nickname and the trigger time in
        // milliseconds.
        assertEquals("{\"m1\":{\"nick\":\"Eva\",\"triggerAt\":" + at + "}}", prefs.getString("flutter.watch_alarms", null));
        // Sending the alarm's operation intent stands in for the alarm going off.
        s.operation.send();
        idle();
        // The notification id is the member id's String.hashCode plus 5000: for "m1" that is 109 ×
        // 31 + 49 = 3428, giving 8428.
        int id = "m1".hashCode() + 5000;
        assertEquals("Vaktalarm: Eva", shadowOf(nm).getNotification(id).extras.getString("android.title"));
        // Cancelling removes the alarm, the notification and the stored entry, leaving an empty
        // JSON object.
        call("cancelWatchAlarm", Map.of("lwMemberId", "m1"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(nm).getNotification(id));
        assertEquals("{}", prefs.getString("flutter.watch_alarms", null));
        // openExactAlarmSettings replies true and opens the exact-alarm settings screen for this
        // package.
        assertEquals(true, call("openExactAlarmSettings", null).value);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", open.getAction());
        assertEquals("package:" + app.getPackageName(), open.getDataString());
    }

    @Test
    public void bootAndUpdateRestoreWatchdogEngineAndAlarms() throws Exception {
        long now = System.currentTimeMillis();
        // Seeds a running GPS mode, an active lone-worker alarm, and two watch alarms: "a" one
        // minute ahead and "b" one minute past.
        prefs.edit().putString("flutter.gps_mode_kotlin", "auto").putBoolean("flutter.alarm_active", true)
                .putString("flutter.watch_alarms", new JSONObject().put("a", new JSONObject().put("nick", "A").put("triggerAt", now + 60_000))
                        .put("b", new JSONObject().put("nick", "B").put("triggerAt", now - 60_000)).toString()).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        idle();
        List<ScheduledAlarm> all = alarms.getScheduledAlarms();
        // After a package update, only the watchdog is scheduled (elapsed-realtime wake-up,
        // request code 4001) and the engine service is started.
        assertEquals(1, all.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, all.get(0).getType());
        assertEquals(4001, shadowOf(all.get(0).operation).getRequestCode());
        assertEquals(MotionEngine.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        // getNextStartedService above removed the engine start from the queue, so this assertion
        // sees a start made by the boot path.
        assertEquals(3, alarms.getScheduledAlarms().size()); // watchdog replaced, lone-worker checks, watch alarm a
        // The alarm clock must be the future watch alarm "a"; the past one, "b", is not
        // rescheduled.
        assertEquals(now + 60_000, app.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime());
        assertNotNull(shadowOf(app).getNextStartedService());
        // The watchdog reschedules itself and restarts the engine only when a mode is on.
        ScheduledAlarm dog = alarms.getScheduledAlarms().stream().filter(x -> x.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP).findFirst().get();
        alarms.fireAlarm(dog);
        idle();
        // Firing reschedules the watchdog in place, so the count stays at three rather than
        // growing.
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertNotNull(shadowOf(app).getNextStartedService());
        prefs.edit().putString("flutter.gps_mode_kotlin", "off").commit();
        // With the mode off, calling the receiver directly must start no service.
        new WatchdogReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
