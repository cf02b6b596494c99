/*
 * Launches MainActivity under Robolectric and plays the Dart side of its method and event channels
 * through the activity's messenger. Method calls return an Answer that is read after the main
 * looper is idled. Event streams start with listen and stop with cancel. Events from sensors,
 * connectivity callbacks and LocationPoster reach the EventLog only after an idle, which lets the
 * tests check both that delivery goes through the main thread and what is delivered. Channel names
 * are static constants imported from MainActivity.
 */
package se.taltazo.geoharbor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static se.taltazo.geoharbor.MainActivity.*;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import app.location.LocationPoster;
import io.flutter.embedding.engine.dart.EventLog;
import io.flutter.plugin.common.Answer;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> ctl;
    MainActivity a;

    MainActivity launch(Intent intent) {
        // setup runs the activity through creation to resume, so its channels are registered
        // before any call.
        ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return a = ctl.get();
    }

    Answer call(String channel, String method, Object args) {
        Answer r = a.messenger.invokeMethod(channel, method, args);
        // Answers may be posted to the main looper, so idling fills them in before they are
        // returned.
        idle();
        return r;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersChannelsAndHandsTheShareOnce() {
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hej"));
        assertNotNull(a.toneGenerator);
        // An unknown method answering not implemented shows that these channels have a handler;
        // the stream channels are checked by handler presence instead.
        for (String ch : new String[] {BEEP, UPDATE, GPS, SHARE, ALARMS, CONNECTIVITY}) {
            assertTrue(ch, call(ch, "nope", null).notImplemented);
        }
        for (String ch : new String[] {COMPASS, CONNECTIVITY_STATUS, LOCATION}) {
            assertTrue(ch, a.messenger.hasHandler(ch));
        }
        // The share from the launching intent is handed out once and then cleared; a later
        // ACTION_SEND delivered through newIntent sets a new one, here a stream URI with its MIME
        // type.
        assertEquals(Map.of("type", "text", "text", "hej"), call(SHARE, "getInitialShare", null).value);
        assertNull(call(SHARE, "getInitialShare", null).value);
        ctl.newIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://x/p.jpg")));
        assertEquals(Map.of("type", "file", "uri", "content://x/p.jpg", "mimeType", "image/jpeg"), call(SHARE, "getInitialShare", null).value);
        // GPS mode reads "off" right after launch.
        assertEquals("off", call(GPS, "getMode", null).value);
    }

    @Test
    public void beepPlaysTheToneForItsDuration() {
        launch(new Intent());
        assertEquals(true, call(BEEP, "playBeep", Map.of("duration", 100)).value);
        // Without a duration argument the beep lasts 250 ms.
        assertEquals(true, call(BEEP, "playBeep", null).value);
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        assertEquals(Duration.ofMillis(100), tones.get(0).duration());
        assertEquals(Duration.ofMillis(250), tones.get(1).duration());
        assertEquals(93, tones.get(1).type());
    }

    @Test
    public void installOpensOnlyApksOfTheCacheDirectory() throws Exception {
        launch(new Intent());
        File apk = new File(a.getCacheDir(), "app.apk");
        apk.createNewFile();
        // An existing file in the cache directory opens through a content URI of the app's file
        // provider under cache/, with read permission granted.
        assertEquals(true, call(UPDATE, "install", Map.of("path", apk.getPath())).value);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://se.taltazo.geoharbor.gfs.fileprovider/cache/app.apk", open.getDataString());
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File outside = new File(a.getFilesDir(), "app.apk");
        outside.createNewFile();
        // A missing file, a file under files/ and a cache path that climbs out with ../ are all
        // refused with NO_FILE, as is a call without arguments, and none of them starts an
        // activity.
        File[] bad = {new File(a.getCacheDir(), "gone.apk"), outside, new File(a.getCacheDir(), "../files/app.apk")};
        for (File f : bad) {
            assertEquals(f.getPath(), "NO_FILE", call(UPDATE, "install", Map.of("path", f.getPath())).code);
        }
        assertEquals("NO_FILE", call(UPDATE, "install", null).code);
        assertNull(shadowOf(a).getNextStartedActivity());
        // canInstall follows the package manager's permission, and openInstallSettings opens the
        // unknown-sources screen for this package.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call(UPDATE, "canInstall", null).value);
        assertEquals(true, call(UPDATE, "openInstallSettings", null).value);
        open = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", open.getAction());
        assertEquals("package:" + a.getPackageName(), open.getDataString());
    }

    @Test
    public void compassStreamsHeadingsOnTheMainThread() {
        System.setProperty("robolectric.createActivityContexts", "true"); // an activity has a display, as on a device
        launch(new Intent());
        System.clearProperty("robolectric.createActivityContexts");
        SensorManager sm = a.getApplicationContext().getSystemService(SensorManager.class);
        EventLog log = a.messenger.listen(COMPASS, null);
        // With no sensor added, listen fails with NO_SENSOR.
        assertEquals("NO_SENSOR", log.errors.get(0).code);
        a.messenger.cancel(COMPASS, null);
        Sensor rv = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        Sensor game = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        shadowOf(sm).addSensor(rv);
        log = a.messenger.listen(COMPASS, null);
        float[] turned = {0f, 0f, 0.70710677f, 0.70710677f}; // 90 degrees about z
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rv, turned).setTimestamp(1).build());
        // Sensor events are forwarded through the main looper, so nothing is logged before idle.
        assertTrue(log.events.isEmpty());
        idle();
        Map<?, ?> e = (Map<?, ?>) log.events.get(0);
        // Each event carries a nine-entry list under m, a heading and an accuracy key; the 90
        // degree turn about z reads as heading 270.
        assertEquals(9, ((List<?>) e.get("m")).size());
        assertEquals(270.0, (Double) e.get("heading"), 0.01);
        assertTrue(e.containsKey("accuracy"));
        shadowOf(sm).addSensor(game);
        log = a.messenger.listen(COMPASS, null);
        // Four events alternating between the two sensors log a single heading.
        for (long t = 1; t <= 4; t++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(t % 2 == 1 ? rv : game, turned).setTimestamp(t).build(), t % 2 == 1 ? rv : game);
        }
        idle();
        assertEquals(1, log.events.size());
        assertEquals(270.0, (Double) ((Map<?, ?>) log.events.get(0)).get("heading"), 0.01);
        a.messenger.cancel(COMPASS, null);
        // cancel leaves no sensor listener registered.
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }

    @Test
    public void connectivityStreamsTransportsAndAnswersCheck() {
        launch(new Intent());
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // Wi-Fi is made active before listen, and the first event reports the current transports
        // after an idle.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps(NetworkCapabilities.TRANSPORT_WIFI));
        EventLog log = a.messenger.listen(CONNECTIVITY_STATUS, null);
        idle();
        assertEquals(List.of(List.of("wifi")), log.events);
        assertEquals(List.of("wifi"), call(CONNECTIVITY, "check", null).value);
        ConnectivityManager.NetworkCallback cb = shadowOf(cm).getNetworkCallbacks().iterator().next();
        cb.onCapabilitiesChanged(cm.getActiveNetwork(), caps(NetworkCapabilities.TRANSPORT_CELLULAR));
        idle();
        assertEquals(List.of("mobile"), log.events.get(1));
        // After onLost the new report waits 500 ms: nothing is added at 499 ms, and at 500 ms the
        // transports of the network then active are logged.
        cb.onLost(cm.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(2, log.events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("wifi"), log.events.get(2)); // the network now active
        // A CONNECTIVITY_ACTION broadcast to this package also adds a report.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(a.getPackageName()));
        idle();
        assertEquals(4, log.events.size());
        a.messenger.cancel(CONNECTIVITY_STATUS, null);
        // cancel removes the network callback.
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        cb.onCapabilitiesChanged(cm.getActiveNetwork(), caps(NetworkCapabilities.TRANSPORT_CELLULAR));
        idle(); // a list already under way at cancel is dropped
        assertEquals(4, log.events.size());
        // A new listen starts a fresh log with the current transports.
        log = a.messenger.listen(CONNECTIVITY_STATUS, null);
        idle();
        assertEquals(List.of(List.of("wifi")), log.events);
    }

    /**
     * Capabilities with a single transport plus the internet capability.
     */
    static NetworkCapabilities caps(int transport) {
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(transport);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return nc;
    }

    @Test
    public void locationStreamGetsPostedFixesOnTheMainThread() {
        launch(new Intent());
        EventLog log = a.messenger.listen(LOCATION, null);
        Location loc = new Location("gps");
        loc.setLatitude(59.3);
        loc.setLongitude(18.1);
        loc.setTime(42);
        // The fix reaches the stream through the main looper; fields left unset appear as accuracy
        // 999 and speed, heading and altitude 0, with the state string attached.
        LocationPoster.postLocation(loc, "moving");
        assertTrue(log.events.isEmpty());
        idle();
        assertEquals(Map.of("lat", 59.3, "lng", 18.1, "accuracy", 999d, "speed", 0d, "heading", 0d, "altitude", 0d, "time", 42L, "state", "moving"), log.events.get(0));
        a.messenger.cancel(LOCATION, null);
        // After cancel, further fixes are not delivered to the old log.
        LocationPoster.postLocation(loc, "still");
        idle();
        assertEquals(1, log.events.size());
    }
}
