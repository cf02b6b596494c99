/*
 * Runs LocationSender against a local AppServer in which m1 belongs to g1, m4 belongs to g4, and
 * device d1 takes part in hunt h1; the URL, token and device id sit in the Flutter shared
 * preferences. The cases check which saved groups receive a location and how hunt rejections clear
 * the hunt and the mode. They also check how an unreachable or refusing server either caches the
 * location or switches the engine off, and how the network callback registered by MotionEngine
 * flushes the cache in batches.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.taltazo.geoharbor.location.LocationReceiverTest.await;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;

import app.connectivity.NetworkMonitor;
import cache.LocationCache;
import mode.ModeStore;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;

import se.taltazo.geoharbor.location.MotionEngine;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LocationSenderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences("FlutterSharedPreferences", 0);
    private final Location fix = new Location("gps");
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start().addMember("tok", "g1", "m1").addMember("tok", "g4", "m4").addHunt("h1", "d1");
        prefs.edit().putString("flutter.server_url", server.url()).putString("flutter.auth_token", "tok")
                .putString("flutter.deviceId", "d1").apply();
        fix.setLatitude(59);
        fix.setLongitude(18);
        fix.setAccuracy(8);
        // lastDiagMs is static, so it is reset to give each test the same start for diagnostic
        // uploads.
        EngineLogger.lastDiagMs = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** saved_groups from "group:member[:status]" entries; the code is the group id in capitals. */
    private void groups(String... entries) throws Exception {
        JSONArray a = new JSONArray();
        for (String e : entries) {
            // Without a third part the status is APPROVED.
            String[] p = e.split(":");
            a.put(new JSONObject().put("status", p.length > 2 ? p[2] : "APPROVED").put("code", p[0].toUpperCase())
                    .put("groupId", p[0]).put("memberId", p[1]));
        }
        prefs.edit().putString("flutter.saved_groups", a.toString()).apply();
    }

    private void send() throws Exception {
        // runBlocking supplies the continuation c, passed as sendLocation's last argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> LocationSender.INSTANCE.sendLocation(ctx, fix, false, c));
    }

    private int cached() {
        LocationCache cache = new LocationCache(ctx, 17);
        try {
            return cache.readAll().size();
        } finally {
            // Closed in finally so the cache handle is released even if readAll throws.
            cache.close();
        }
    }

    @Test
    public void sendGoesToSharingApprovedGroupsThenHuntAndDiag() throws Exception {
        groups("g1:m1", "g2:m9", "g3:m1:PENDING", "g4:m4");
        // Sharing is switched off for g4, and hunt h1 is active.
        prefs.edit().putBoolean("flutter.gps_sharing_g4", false).putString("flutter.active_hunt_id", "h1").apply();
        EngineLogger.instance.log(ctx, "t", "row", null);
        send();
        assertEquals(1, server.positions.size()); // g2 answers 403, g3 is pending, g4 does not share
        assertEquals("g1", server.positions.get(0).getString("groupId"));
        // The hunt position carries the device id from the preferences, and the hunt stays active
        // because the server accepted it.
        assertEquals("d1", server.huntPositions.get(0).getString("deviceId"));
        assertEquals("h1", prefs.getString("flutter.active_hunt_id", null));
        // A delivered location records the send time and the latitude as a string.
        assertTrue(prefs.getLong("flutter.last_gps_sent_ms", 0) > 0);
        assertEquals("59.0", prefs.getString("flutter.last_native_lat", null));
        // The single log row written above goes out as one diagnostic upload.
        assertEquals(1, server.diag.size());
        // Nothing is cached, since at least one group took the location.
        assertEquals(0, cached());
    }

    @Test
    public void huntRejectionEndsTheHuntAndLeavesExactMode() throws Exception {
        groups("g1:m1");
        for (String[] c : new String[][]{{"h404", "d1"}, {"h1", "d2"}}) { // 404 unknown hunt, 403 not in it
            // Each round sets exact mode and a hunt name, so the reset of both can be seen.
            prefs.edit().putString("flutter.active_hunt_id", c[0]).putString("flutter.deviceId", c[1])
                    .putString("flutter.active_hunt_name", "x").putString("flutter.gps_mode_kotlin", "exact").apply();
            send();
            assertNull(prefs.getString("flutter.active_hunt_id", null));
            assertNull(prefs.getString("flutter.active_hunt_name", null));
            // A rejected hunt moves the mode from exact back to auto.
            assertEquals("auto", ModeStore.getMode(ctx));
        }
        assertEquals(0, server.huntPositions.size());
    }

    @Test
    public void failuresAreCachedAnd401Or403EverywhereStopTheEngine() throws Exception {
        groups("g1:m1");
        // Starting and then closing a server gives a URL where nothing answers.
        AppServer down = new AppServer().start();
        prefs.edit().putString("flutter.server_url", down.url()).putString("flutter.gps_mode_kotlin", "auto").apply();
        down.close();
        send(); // no answer: cached, engine kept
        // The location is cached, no send time is recorded and the mode stays auto.
        assertEquals(1, cached());
        assertEquals(0L, prefs.getLong("flutter.last_gps_sent_ms", 0));
        assertEquals("auto", ModeStore.getMode(ctx));
        prefs.edit().putString("flutter.server_url", server.url()).putString("flutter.auth_token", "stale").apply();
        send(); // 401: not cached, engine off, GPS left on
        assertEquals(1, cached());
        assertEquals("off", ModeStore.getMode(ctx));
        // After the 401 the cached count is still one and GPS stays enabled.
        assertTrue(prefs.getBoolean("flutter.gps_enabled", true));
        prefs.edit().putString("flutter.auth_token", "tok").putString("flutter.gps_mode_kotlin", "auto").apply();
        // m9 belongs to neither group, so both answer 403.
        groups("g2:m9", "g4:m9");
        send(); // 403 from every group: GPS off, engine off
        assertFalse(prefs.getBoolean("flutter.gps_enabled", true));
        assertEquals("off", ModeStore.getMode(ctx));
        assertEquals(1, cached());
    }

    @Test
    public void networkBackFlushesTheCacheInBatchesUntilTheFirstFailure() throws Exception {
        LocationCache cache = new LocationCache(ctx, 17);
        // 450 rows with g2 only at index 250: the first batch of 200 is accepted, the second batch
        // holds row 250 and is refused, and flushing stops there with 250 rows left.
        for (int i = 0; i < 450; i++) cache.store(LocationSender.toPositionJson(i == 250 ? "g2" : "g1", "m1", fix, false));
        cache.close();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> LocationSender.INSTANCE.flushCache(ctx, c));
        assertEquals(1, server.batches.size()); // the second batch holds g2, where m1 is no member: 403
        assertEquals(200, server.batches.get(0).length());
        assertEquals(250, cached());

        // Once m1 joins g2, the network callback registered by the created engine resends the
        // remaining 250 rows as batches of 200 and 50, making three batches in all.
        server.addMember("tok", "g2", "m1");
        ServiceController<MotionEngine> engine = Robolectric.buildService(MotionEngine.class).create();
        ShadowConnectivityManager cm = shadowOf(ctx.getSystemService(ConnectivityManager.class));
        NetworkMonitor monitor = null;
        for (Object cb : cm.getNetworkCallbacks()) if (cb instanceof NetworkMonitor && ((NetworkMonitor) cb).kind != 0) monitor = (NetworkMonitor) cb;
        monitor.onAvailable(null);
        // The flush finishes asynchronously, so the count is polled; a RuntimeException while
        // reading counts as not done yet.
        await(() -> { try { return cached() == 0; } catch (RuntimeException e) { return false; } });
        assertEquals(3, server.batches.size());
        assertEquals(50, server.batches.get(2).length());
        // Destroying the engine unregisters that callback.
        engine.destroy();
        assertFalse(cm.getNetworkCallbacks().contains(monitor));
    }
}
