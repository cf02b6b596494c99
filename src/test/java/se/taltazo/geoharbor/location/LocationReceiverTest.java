/*
 * Tests the gates LocationReceiver applies to fixes: speed, outlier jump, standing still, and
 * coarse accuracy before and after the heartbeat interval. Fixes are delivered through the same
 * broadcast PendingIntent the location updates use. Accepted fixes are posted to a local
 * AppServer, and each decision is counted in "flutter.diag_" preferences and written to the engine
 * log file. setUp points the app at the server and clears the static state the receiver and logger
 * keep, so the first fix is judged without any earlier one.
 */
package se.taltazo.geoharbor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;

import app.location.EngineLogger;
import app.location.LocationPoster;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.io.FilesKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences("FlutterSharedPreferences", 0);
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A server that accepts token "tok" for member m1 of group g1, matching the approved group
        // saved in the preferences below.
        server = new AppServer().start().addMember("tok", "g1", "m1");
        prefs.edit().putString("flutter.server_url", server.url()).putString("flutter.auth_token", "tok")
                .putString("flutter.saved_groups", "[{\"status\":\"APPROVED\",\"code\":\"a\",\"groupId\":\"g1\",\"memberId\":\"m1\"}]").apply();
        // Zeroes the receiver's static position and timing fields and resets the filter and hunt
        // flag, so values from earlier runs do not feed the gates.
        LocationReceiver.lastLatitude = LocationReceiver.lastLongitude = 0;
        LocationReceiver.lastSentMillis = LocationReceiver.lastSentFixTime = LocationReceiver.lastFixTime = 0;
        LocationReceiver.positionFilter.variance = -1;
        MotionEngine.hunt = false;
        // Clears the per-reason drop counters and their last-drop times held by the logger.
        EngineLogger.dropCounts.clear();
        EngineLogger.lastDropMs.clear();
        EngineLogger.lastDiagMs = System.currentTimeMillis(); // no diag flush here: the log stays in the file
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Polls up to 200 × 50 ms = 10 s, then asserts once more so a timeout fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    /** A fix northM metres north of 59°N 18°E, delivered as LocationManager does through PendingIntent 1002. */
    private void deliver(double northM, float accuracy, long time) throws Exception {
        Location l = new Location("gps");
        // 111 320 m per degree of latitude; 1150 m north gives about 59.01033°.
        l.setLatitude(59 + northM / 111320);
        l.setLongitude(18);
        l.setAccuracy(accuracy);
        l.setTime(time);
        // The fix travels in the "location" extra of the fill-in intent. Idling afterwards runs
        // onReceive before the next delivery, so each fix sees the state the previous one left.
        PendingIntent.getBroadcast(ctx, 1002, new Intent(ctx, LocationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).send(ctx, 0, new Intent().putExtra("location", l));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixesPassTheGatesAndAcceptedOnesReachTheServer() throws Exception {
        long t0 = 1_000_000;
        deliver(0, 40, t0); // first fine fix: sent
        await(() -> server.positions.size() == 1);
        deliver(150, 1, t0 + 1000); // inside the Kalman gate (3 × 41 + 50 m), but 150 m/s
        deliver(1150, 5, t0 + 2000); // a 1 km jump: outlier
        deliver(0, 5, t0 + 61000); // filtered back within 15 m of the sent fix: still
        deliver(500, 100, t0 + 62000); // coarse before the heartbeat time has run out
        // Back-dating the last send by 11 minutes makes the heartbeat interval count as elapsed
        // for the next coarse fix.
        LocationReceiver.lastSentMillis -= 11 * 60_000;
        deliver(500, 100, t0 + 63000); // coarse after it: sent
        await(() -> server.positions.size() == 2);
        // The first recorded position is the fix at t0, exactly 59.0; the second is the coarse fix
        // with accuracy 100.
        assertEquals(59.0, server.positions.get(0).getDouble("latitude"), 1e-9);
        assertEquals(100, server.positions.get(1).getInt("accuracy"));
        assertEquals(59 + 500 / 111320.0, (Double) ((Map) LocationPoster.lastPayload).get("lat"), 1e-9);
        // Each gate fired exactly once across the six deliveries.
        for (String k : new String[]{"sent", "drop_speed", "drop_outlier", "drop_still", "drop_accuracy", "sent_coarse"}) {
            assertEquals(k, 1, prefs.getInt("flutter.diag_" + k, 0));
        }
        String log = FilesKt.readText(new File(ctx.getFilesDir(), "engine_log.jsonl"), StandardCharsets.UTF_8);
        // The outlier line carries 1000 m, the distance from the 150 m fix to the 1150 m one; the
        // other two phrases must come from the speed and accuracy drops.
        assertTrue(log, log.contains("outlier 1000 m") && log.contains("orimlig hastighet") && log.contains("noggrannhet"));
    }
}
