/*
 * Turns an Android Location into a map of plain values, keeps the newest map in a shared volatile
 * field, and hands it to a PostMapTask on the main looper.
 */
package app.location;

import io.flutter.plugin.common.EventChannel.EventSink;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import tasks.PostMapTask;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Bygger en positionskarta av ett fix, sparar den i lastPayload och
 * postar den på huvudtråden.
 */
public abstract class LocationPoster {

    public static volatile EventSink listener;
    /**
     * Volatile, so a map written from any thread calling postLocation is visible to readers on
     * other threads.
     */
    public static volatile Object lastPayload;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postLocation(Location loc, String state) {
        // A missing value gets a default: accuracy 999, and speed, heading and altitude 0. A
        // receiver cannot tell an absent speed or altitude from a real zero.
        Map payload = MapsKt.mapOf(new Pair[]{
                new Pair("lat", loc.getLatitude()),
                new Pair("lng", loc.getLongitude()),
                new Pair("accuracy", loc.hasAccuracy() ? (double) loc.getAccuracy() : 999d),
                new Pair("speed", loc.hasSpeed() ? (double) loc.getSpeed() : 0d),
                new Pair("heading", loc.hasBearing() ? (double) loc.getBearing() : 0d),
                new Pair("altitude", loc.hasAltitude() ? loc.getAltitude() : 0d),
                new Pair("time", loc.getTime()),
                new Pair("state", state)
        });
        // Stored before posting, so lastPayload already holds this map when the task runs on the
        // main thread.
        lastPayload = payload;
        mainHandler.post(new PostMapTask(18, payload));
    }
}
