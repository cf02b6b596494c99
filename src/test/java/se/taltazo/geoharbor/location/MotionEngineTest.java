/*
 * Runs the MotionEngine service as the app does, driving its CONFIRM, STILL and MOVING states with
 * start commands, posted location fixes, accelerometer events, significant-motion triggers and
 * alarms. Time is advanced on Robolectric's main looper clock so the engine's timeouts expire.
 * Tests then check the decision fields, location request intervals, alarms, notifications, stored
 * anchor and engine log. start builds the service and send issues further commands to the same
 * controller. idle moves the clock, fix hands over a location and shake feeds accelerometer
 * samples. tearDown destroys the service only if it is still running.
 */
package se.taltazo.geoharbor.location;

import static app.location.MotionState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import app.connectivity.DispatchRunnable;
import app.location.*;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import se.taltazo.geoharbor.MainActivity;

/** The engine as the program runs it; app packages are instrumented so System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"se.taltazo.geoharbor.location", "app.location", "app.connectivity"})
public class MotionEngineTest {
    // Action prefix; the tests append PROFILE, WAKE, UI and TICK to it.
    static final String P = "se.taltazo.geoharbor.ENGINE_";
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("FlutterSharedPreferences", 0);
    SensorManager sm = app.getSystemService(SensorManager.class);
    LocationManager lm = app.getSystemService(LocationManager.class);
    ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
    NotificationManager nmr = app.getSystemService(NotificationManager.class);
    ShadowNotificationManager nm = shadowOf(nmr);
    // The same sensor instance is registered and used in every event, so listener lookups by
    // sensor match.
    Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    ServiceController<MotionEngine> sc;
    MotionEngine e;
    // Each start command gets a new start id.
    int id;

    @Before
    public void setUp() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1)); // the code's clock starts near 0 otherwise
        shadowOf(sm).addSensor(accel);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_SIGNIFICANT_MOTION));
    }

    @After
    public void tearDown() {
        // A test that already destroyed the service leaves running false, and a second destroy is
        // skipped.
        if (MotionEngine.running) sc.destroy();
    }

    void start(boolean hunt) {
        start(new Intent(app, MotionEngine.class).setAction(P + "PROFILE").putExtra("hunt", hunt));
    }

    void start(Intent i) {
        // create and the first startCommand run the engine's setup; idle(0) then runs what they
        // posted without moving the clock.
        sc = Robolectric.buildService(MotionEngine.class, i).create().startCommand(0, ++id);
        e = sc.get();
        idle(0);
    }

    void send(String action, String key, Object v) {
        Intent i = new Intent(P + action);
        // Boolean and string values go in as extras; a null value sends the bare action, as for a
        // TICK or a WAKE with no reason.
        if (v instanceof Boolean) i.putExtra(key, (Boolean) v); else if (v != null) i.putExtra(key, (String) v);
        send(i);
    }

    void send(Intent i) {
        sc.withIntent(i).startCommand(0, ++id);
        idle(0);
    }

    void idle(long s) {
        // idleFor advances the clock by s seconds, running each task that falls due in that span;
        // 0 only runs what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    static long now() {
        // Engine timestamps are compared against this shadow uptime clock.
        return SystemClock.uptimeMillis();
    }

    /** A fix m metres north of 59 N 18 E, handed over as LocationReceiver does. */
    void fix(double m, float acc, float speed) {
        Location l = loc(m, acc);
        // A negative speed leaves the fix without a speed.
        if (speed >= 0) l.setSpeed(speed);
        // Posted to the engine's own handler, so it runs in order with the engine's other
        // main-thread work.
        e.mainHandler.post(new DispatchRunnable(21, e, l));
        idle(0);
    }

    static Location loc(double m, float acc) {
        Location l = new Location("gps");
        // 111 195 m per degree here; 260 m north gives 59 + 0.0023382°.
        l.setLatitude(59 + m / 111195);
        l.setLongitude(18);
        l.setAccuracy(acc);
        l.setTime(now());
        return l;
    }

    /** n accelerometer samples, one every step seconds, dev m/s^2 off gravity. */
    void shake(float dev, int n, int step) {
        for (int k = 0; k < n; k++) {
            // Idling before each sample spaces the samples step seconds apart on the engine's
            // clock.
            idle(step);
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
                    .setTimestamp(0).setValues(new float[]{0, 0, 9.80665f + dev}).build());
            idle(0);
        }
    }

    String log() throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "engine_log.jsonl").toPath()), "UTF-8");
    }

    String text(int nid) {
        return nm.getNotification(nid).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void gpsModeChannelStartsWakesAndStopsTheEngine() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        io.flutter.embedding.engine.dart.DartMessenger m = a.messenger;
        // With no mode set, getMode reports off and refresh posts no notification 889.
        assertEquals("off", m.invokeMethod(MainActivity.GPS, "getMode", null).value);
        m.invokeMethod(MainActivity.GPS, "refreshServiceNotification", null);
        assertNull(nm.getNotification(889));
        // Setting exact mode queues an engine start and stores the profile checked below; that
        // queued intent is then used to start the engine in hunt mode.
        m.invokeMethod(MainActivity.GPS, "setMode", Collections.singletonMap("mode", "exact"));
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals("jakt", prefs.getString("engine_profile", null));
        start(i);
        assertTrue(MotionEngine.hunt);
        assertSame(TrackingProfile.huntProfile, e.decision.profile);
        assertEquals("exact", m.invokeMethod(MainActivity.GPS, "getMode", null).value);
        // After every notification is cancelled, refresh must post 889 again while the engine
        // runs.
        nmr.cancelAll();
        m.invokeMethod(MainActivity.GPS, "refreshServiceNotification", null);
        assertEquals("Delar din position i bakgrunden", text(889));
        m.invokeMethod(MainActivity.GPS, "wake", null);
        idle(0);
        // A wake keeps the engine live for 120 000 ms from the moment of the call.
        assertEquals(now() + 120_000, e.decision.liveUntilMs);
        idle(60); // hunt CONFIRM times out: STILL arms the alarm
        assertEquals(STILL, e.decision.state);
        assertFalse(am.getScheduledAlarms().isEmpty());
        // Kept so the test can check this detector is unregistered after destroy.
        MotionDetector d = e.detector;

        m.invokeMethod(MainActivity.GPS, "setMode", Collections.singletonMap("mode", "off"));
        assertEquals(MotionEngine.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("off", m.invokeMethod(MainActivity.GPS, "getMode", null).value);
        // Destroy must clear the running flag and instance and unregister the sensor listener, the
        // provider receiver and the location updates. It must also cancel the alarms and remove
        // notification 889.
        sc.destroy();
        assertFalse(MotionEngine.running);
        assertNull(MotionEngine.instance);
        assertFalse(shadowOf(sm).hasListener(d));
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == e.providerReceiver));
        assertTrue(shadowOf(lm).getLocationUpdatePendingIntents().isEmpty());
        assertTrue(am.getScheduledAlarms().isEmpty());
        assertNull(nm.getNotification(889));
        m.invokeMethod(MainActivity.GPS, "refreshServiceNotification", null);
        assertNull(nm.getNotification(889));
    }

    @Test
    public void startRestoresAnchorRegistersAndFollowsTheGpsSwitch() throws Exception {
        // A stored anchor with accuracy 12 and time 5, which start must restore as the reference
        // fix.
        prefs.edit().putString("engine_anchor_lat", "59.0").putString("engine_anchor_lng", "18.0")
                .putFloat("engine_anchor_acc", 12f).putLong("engine_anchor_at", 5L)
                .putString("flutter.language_code", "en").commit();
        // An older channel created beforehand must be deleted and replaced by the v3 channel.
        nmr.createNotificationChannel(
                new NotificationChannel("gps_bg_silent_v2", "old", NotificationManager.IMPORTANCE_LOW));
        start(false);
        Notification n = shadowOf(e).getLastForegroundNotification();
        assertEquals("gps_bg_silent_v3", n.getChannelId());
        assertEquals("Sharing your position in the background", n.extras.getString(Notification.EXTRA_TEXT));
        assertNull(nmr.getNotificationChannel("gps_bg_silent_v2"));
        assertEquals(new LocationFix(59, 18, 12f, 0f, 5L), e.decision.referenceFix);
        assertTrue(shadowOf(sm).hasListener(e.detector, accel));
        assertNotNull(e.detector.significantMotionSensor);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == e.providerReceiver
                && w.intentFilter.hasAction(LocationManager.PROVIDERS_CHANGED_ACTION)));
        // The engine starts in CONFIRM and requests GPS every 2000 ms to request code 1002 of
        // LocationReceiver.
        assertEquals(CONFIRM, e.decision.state);
        assertEquals(PendingIntent.getBroadcast(app, 1002, new Intent(app, LocationReceiver.class), PendingIntent.FLAG_MUTABLE),
                shadowOf(lm).getLocationUpdatePendingIntents("gps").get(0));
        assertEquals(2000, shadowOf(lm).getLocationRequests("gps").get(0).getIntervalMillis());

        // A fix simulated by LocationManager reaches the engine through the receiver, counting one
        // confirm and stamping lastFixMs.
        shadowOf(lm).simulateLocation(loc(3, 10));
        idle(0);
        assertEquals(1, e.decision.confirmCount);
        assertEquals(now(), e.lastFixMs);

        // Turning the GPS provider off and on switches the notification text and writes both
        // changes to the log.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle(0);
        assertEquals("Location services are off — your position is not being shared", text(889));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle(0);
        assertEquals("Sharing your position in the background", text(889));
        assertTrue(log().contains("GPS avstängd") && log().contains("GPS påslagen igen"));
    }

    @Test
    public void commands() throws Exception {
        prefs.edit().putString("engine_anchor_lat", "59.0").putString("engine_anchor_lng", "18.0").commit();
        start(false);
        idle(90); // normal CONFIRM times out (START: no backoff)
        assertEquals(STILL, e.decision.state);
        // An unknown wake reason, a missing reason and the UI going hidden all leave the engine in
        // STILL.
        send("WAKE", "wake", "BOGUS");
        send("WAKE", "wake", null);
        send("UI", "visible", false);
        assertEquals(STILL, e.decision.state);
        send("UI", "visible", true); // a LIVE wake: heartbeat from the reference, then CONFIRM
        assertEquals(CONFIRM, e.decision.state);
        assertEquals(TransitionTrigger.LIVE, e.decision.trigger);
        // The heartbeat payload and lastSentMillis show a position went out at this very instant.
        assertEquals("vila", ((Map) LocationPoster.lastPayload).get("state"));
        assertEquals(now(), LocationReceiver.lastSentMillis);
        idle(90);
        send("WAKE", "wake", "LIVE"); // a second LIVE within 5 min doesn't wake
        assertEquals(STILL, e.decision.state);
        // An accelerometer wake gives CONFIRM, and letting it time out raises the backoff index to
        // 1.
        send("WAKE", "wake", "ACCELEROMETER");
        assertEquals(CONFIRM, e.decision.state);
        idle(90);
        assertEquals(1, e.decision.backoffIndex);
        // Switching to the hunt profile restarts CONFIRM and clears both the backoff index and the
        // accelerometer rest.
        send("PROFILE", "hunt", true);
        assertEquals(CONFIRM, e.decision.state);
        assertEquals(0, e.decision.backoffIndex);
        assertEquals(0, e.decision.accelRestUntilMs);
        // Repeating the same profile one second later must not reset when the state began.
        long since = e.decision.stateSinceMs;
        idle(1);
        send("PROFILE", "hunt", true);
        assertEquals(since, e.decision.stateSinceMs);
        // The hunt profile's CONFIRM times out after 60 s, and STILL requests GPS every 15 000 ms.
        idle(60);
        assertEquals(STILL, e.decision.state);
        assertEquals(15000, shadowOf(lm).getLocationRequests("gps").get(0).getIntervalMillis());
        idle(61); // no fix for 61 s: the restart's stale check registers GPS again
        // A null intent, as on a system restart, returns START_STICKY and registers GPS again at
        // this instant.
        assertEquals(Service.START_STICKY, e.onStartCommand(null, 0, ++id));
        assertEquals(now(), e.gpsRequestMs);
        send("WAKE", "wake", "ACCELEROMETER"); // enough for the hunt profile
        assertEquals(MOVING, e.decision.state);
    }

    @Test
    public void fixesDriveTheStateMachineAndTheClock() throws Exception {
        server.AppServer srv = new server.AppServer().start().addMember("tok", "g1", "m1");
        prefs.edit().putString("flutter.server_url", srv.url()).putString("flutter.auth_token", "tok")
                .putString("flutter.saved_groups", "[{\"status\":\"APPROVED\",\"groupId\":\"g1\",\"memberId\":\"m1\"}]").commit();
        start(false);
        // One fix, then four fixes 5 m away at 2 s steps, keeps every fix close together but
        // inside 45 s.
        fix(0, 20, -1);
        for (int k = 0; k < 4; k++) { idle(2); fix(5, 8, -1); }
        assertEquals(CONFIRM, e.decision.state); // five still fixes, but not yet 45 s
        idle(40);
        fix(0, 10, -1);
        assertEquals(STILL, e.decision.state);
        LocationFix ref = e.decision.referenceFix;
        // The reference keeps 8 m accuracy, not the 10 m of the fix that settled STILL, and the
        // same value is stored as the anchor.
        assertEquals(8f, ref.accuracyM, 0);
        assertEquals(8f, prefs.getFloat("engine_anchor_acc", 0), 0);
        // In STILL no heartbeat check is pending on the handler; the next step comes from the
        // alarm.
        assertFalse(e.mainHandler.hasCallbacks(e.heartbeatCheck));
        await(() -> srv.diag.toString().contains("bekräfta → vila")); // DecisionJob sends the log

        ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
        // The first alarm after STILL is set 30 s ahead.
        assertEquals(now() + 30_000, alarm.getTriggerAtMs());
        idle(30);
        am.fireAlarm(alarm);
        idle(0);
        // The fired alarm starts the service with a TICK, which the test then delivers to the
        // running controller.
        Intent tick = shadowOf(app).getNextStartedService();
        assertEquals(P + "TICK", tick.getAction());
        send(tick); // heartbeat from the reference, next alarm at the heartbeat interval
        assertEquals(ref.lat, (Double) ((Map) LocationPoster.lastPayload).get("lat"), 1e-9);
        assertEquals(now(), LocationReceiver.lastSentMillis);
        await(() -> srv.positions.toString().contains("\"latitude\":" + ref.lat));
        // After the heartbeat, the next alarm lies 15 minutes ahead, and only passive location
        // updates stay registered.
        assertEquals(now() + 15 * 60_000, am.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, shadowOf(lm).getLocationUpdatePendingIntents("passive").size());
        assertTrue(shadowOf(lm).getLocationUpdatePendingIntents("gps").isEmpty());

        fix(500, 50, -1); // too coarse to count
        assertEquals(STILL, e.decision.state);
        // An hour later a TICK moves STILL into CONFIRM with the VALIDATE trigger.
        idle(3600);
        send("TICK", null, null); // hourly validate
        assertEquals(CONFIRM, e.decision.state);
        assertEquals(TransitionTrigger.VALIDATE, e.decision.trigger);
        idle(60);
        assertTrue(e.gpsWarned); // no fix for 60 s: logged once, GPS registered again
        assertEquals(now(), e.gpsRequestMs);
        // A fix 150 m away carrying 3 m/s moves the engine to MOVING and clears the GPS warning.
        fix(150, 10, 3);
        assertFalse(e.gpsWarned);
        assertEquals(MOVING, e.decision.state);
        long moving = e.decision.movingSinceMs;
        idle(30);
        // MOVING requests GPS every 6000 ms.
        assertEquals(6000, shadowOf(lm).getLocationRequests("gps").get(0).getIntervalMillis());
        fix(190, 10, -1); // within 50 m of the MOVING anchor
        assertEquals(moving, e.decision.movingSinceMs);
        // 260 m is 110 m from the 150 m anchor, so the anchor moves and movingSinceMs restarts.
        fix(260, 10, -1);
        assertEquals(now(), e.decision.movingSinceMs);
        // 359 + 1 s gives exactly 360 s = 2 × 3 min since the last move, which drops MOVING into
        // STILL and stores the 260 m fix as the anchor.
        idle(359);
        assertEquals(MOVING, e.decision.state);
        idle(1); // 2 x 3 min without moving on, though the accelerometer moves
        assertEquals(STILL, e.decision.state);
        assertEquals(59 + 260 / 111195.0, Double.parseDouble(prefs.getString("engine_anchor_lat", "")), 1e-9);

        // 380 − 260 = 120 m from the anchor.
        fix(380, 10, -1); // 120 m: out of the soft geofence, and far enough to move
        assertEquals(TransitionTrigger.GEOFENCE_EXIT, e.decision.trigger);
        assertEquals(MOVING, e.decision.state);
        srv.close();
    }

    // Polls up to 200 × 50 ms = 10 s, then asserts once more so a timeout fails the test.
    static void await(java.util.function.BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(ok.getAsBoolean());
    }

    @Test
    public void accelerometerWakesWithBackoff() throws Exception {
        start(false);
        // The normal CONFIRM times out within 90 s, leaving STILL.
        idle(90);
        assertEquals(STILL, e.decision.state);
        shake(2, 4, 1); // under five samples: not classified
        assertEquals(STILL, e.decision.state);
        shake(2, 1, 1); // periodic sample while moving wakes, and the queued refresh asks for GPS
        assertEquals(CONFIRM, e.decision.state);
        // The wake asks for GPS every 2000 ms and records the accelerometer trigger.
        assertEquals(2000, shadowOf(lm).getLocationRequests("gps").get(0).getIntervalMillis());
        assertEquals(TransitionTrigger.ACCELEROMETER, e.decision.trigger);
        shake(0.25f, 5, 5); // between the thresholds: still moving
        assertTrue(e.decision.accelMoving);
        // 28 quiet samples at 5 s steps span 140 s, past the 120 s needed to call the device
        // still.
        shake(0, 28, 5); // quiet 120 s -> still; CONFIRM timed out into a 2 min rest
        assertFalse(e.decision.accelMoving);
        assertEquals(STILL, e.decision.state);
        assertTrue(log().contains("accelerometern vilar 2 min"));
        // After the still check, the alarm is set again in the future.
        assertTrue(am.peekNextScheduledAlarm().getTriggerAtMs() > now()); // still check re-armed it
        // During the 2-minute rest a moving sample sets accelMoving but does not wake the engine,
        // and the log records that it was ignored.
        shake(2, 1, 1);
        assertTrue(e.decision.accelMoving);
        assertEquals(STILL, e.decision.state);
        assertTrue(log().contains("accelerometer ignorerad (backoff)"));
        // A significant-motion trigger during the rest is ignored too.
        e.detector.triggerListener.onTrigger(null);
        idle(0);
        assertTrue(log().contains("significant motion ignorerad (backoff)"));
        // Advances the clock by the whole seconds left until the rest ends.
        idle((e.decision.accelRestUntilMs - now()) / 1000);
        // Once the rest is over, significant motion wakes the engine into CONFIRM with a 2000 ms
        // GPS interval.
        e.detector.triggerListener.onTrigger(null);
        idle(0);
        assertEquals(CONFIRM, e.decision.state);
        assertEquals(2000, shadowOf(lm).getLocationRequests("gps").get(0).getIntervalMillis());
        // A second CONFIRM timeout lengthens the rest to 5 minutes.
        idle(90);
        assertEquals(STILL, e.decision.state);
        assertTrue(log().contains("accelerometern vilar 5 min"));
    }
}
