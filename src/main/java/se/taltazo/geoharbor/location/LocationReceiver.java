/*
 * Filters each location fix that arrives in a broadcast and, if the fix survives, posts it locally
 * and reports it on a background coroutine. A copy of the raw fix first goes to the running
 * MotionEngine's main handler. Then, under the lock of the shared LocationSender, fixes of 40 m or
 * better pass through a position-filter gate, a speed check and a stationary check, while coarser
 * fixes pass only as a heartbeat. The static fields hold the last sent position, its times and the
 * filter, and persist from one broadcast to the next. Here they are read and written only inside
 * that lock.
 */
package se.taltazo.geoharbor.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import app.connectivity.DispatchRunnable;

import app.location.EngineLogger;
import app.location.LocationPoster;
import app.location.LocationReportJob;
import app.location.LocationSender;
import app.location.MotionState;
import app.location.PositionFilter;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import diagnostics.DiagCounters;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.Pair;

public final class LocationReceiver extends BroadcastReceiver {

    /**
     * When both coordinates are still 0.0, no fix has been sent yet, and the speed check is
     * skipped.
     */
    public static volatile double lastLatitude = 0.0;
    public static volatile double lastLongitude = 0.0;
    /**
     * lastSentMillis is the wall-clock time of the last accepted fix and drives heartbeat timing;
     * lastSentFixTime is that fix's own timestamp and is used for the speed check.
     */
    public static volatile long lastSentMillis = 0L;
    public static volatile long lastSentFixTime = 0L;

    public static final LocationSender sendGate = LocationSender.INSTANCE;

    /**
     * Timestamp of the last fix that passed the outlier gate, even if it was later dropped by the
     * speed or stationary check; the time elapsed since it widens the next gate.
     */
    public static volatile long lastFixTime = 0L;
    public static final PositionFilter positionFilter;

    static {
        PositionFilter filter = new PositionFilter();
        // Negativ varians: filtret har ännu ingen skattning.
        filter.variance = -1.0;
        positionFilter = filter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean modern = Build.VERSION.SDK_INT >= 33;
        // From API 33 the typed overload is used; older versions fall back to the untyped one and
        // a cast.
        Location location = (Location) (modern ? intent.getParcelableExtra("location", Location.class) : intent.getParcelableExtra("location"));
        if (location != null) {
            Location copy = location;
            // Lämna en kopia av fixet till motorn innan filtreringen.
            MotionEngine svc = MotionEngine.instance;
            if (svc != null) {
                // The engine gets its own copy because copy is later overwritten with the filtered
                // coordinates.
                final Location engCopy = new Location(copy);
                svc.mainHandler.post(new DispatchRunnable(21, svc, engCopy));
            }
            boolean passes = true;
            Location accepted = null;
            LocationSender sg = sendGate;
            synchronized (sg) {
                long nowMillis = System.currentTimeMillis();
                // A fix with no accuracy counts as 999 m, so it is treated as coarse and kept out
                // of the best-accuracy record.
                float accuracy = copy.hasAccuracy() ? copy.getAccuracy() : 999.0f;
                // Diag: bästa rapporterade noggrannhet hittills.
                if (!(accuracy <= 0f) && !(accuracy >= 999.0f)) {
                    android.content.SharedPreferences diagPrefs = context.getSharedPreferences("FlutterSharedPreferences", 0);
                    // Accuracy is truncated to whole metres with a floor of 1, so 0.4 m is stored
                    // as 1. It is saved only when lower than the stored value, which defaults to
                    // Integer.MAX_VALUE.
                    int accInt = (int) accuracy; if (accInt < 1) accInt = 1;
                    if (accInt < diagPrefs.getInt("flutter.diag_best_accuracy", Integer.MAX_VALUE)) {
                        diagPrefs.edit().putInt("flutter.diag_best_accuracy", accInt).apply();
                    }
                }

                long sinceSent = nowMillis - lastSentMillis;
                // In hunt mode 120000 ms (2 min) since the last send forces a heartbeat, otherwise
                // 600000 ms (10 min); only the coarse-fix branch uses this flag.
                boolean isForcedHeartbeat = sinceSent >= (MotionEngine.hunt ? 120000 : 600000);

                // Finfix (≤40 m): Kalman-grind, hastighetskontroll och stillastående.
                if (!(accuracy > 40f)) {
                    String dropReason = null;
                    float distM = 0f;
                    float outlierLimit = 0f;
                    // The gate runs only once the filter has an estimate; the first fine fix skips
                    // it and seeds the filter through update.
                    if (positionFilter.variance >= 0) {
                        if (positionFilter.variance < 0) {
                            distM = 0f;
                        } else {
                            Pair predicted = positionFilter.predict(copy.getTime());
                            double predLat = ((Number) predicted.getFirst()).doubleValue();
                            double predLon = ((Number) predicted.getSecond()).doubleValue();
                            // Degree differences are scaled to metres, with longitude narrowed by
                            // the cosine of the mean latitude, to give a flat distance from the
                            // predicted position.
                            double dNorth = (copy.getLatitude() - predLat) * 111320.0;
                            double dEast = Math.cos(Math.toRadians((predLat + copy.getLatitude()) / 2))
                                    * ((copy.getLongitude() - predLon) * 111320.0);
                            distM = (float) Math.sqrt(dEast * dEast + dNorth * dNorth);
                        }
                        float elapsedS = (copy.getTime() - lastFixTime) / 1000f;
                        float maxSpeed = 50f; // m/s
                        double variance = positionFilter.variance;
                        // For example, accuracy 10 m, variance 25 (sqrt 5) and 2 s since the last
                        // gated fix give (10+5)*3 + 2*50 = 145 m, so a 150 m jump is dropped. A
                        // negative elapsed time counts as 0.
                        outlierLimit = (accuracy + (variance < 0.0 ? 0f : (float) Math.sqrt(variance))) * 3f + (elapsedS < 0f ? 0f : elapsedS) * maxSpeed;
                        if (distM > outlierLimit) {
                            dropReason = "hopp " + (int)distM + "m > grind " + (int)outlierLimit + "m";
                        }
                    }

                    if (dropReason != null) {
                        Log.d("LocationReceiver", "Kastar outlier: " + dropReason);
                        DiagCounters.increment(context, "flutter.diag_drop_outlier");
                        passes = false;
                        EngineLogger.instance.logRateLimited(context, "outlier " + (int)distM + " m", accuracy);
                    } else {
                        // This is set before the update so that the next gate measures elapsed
                        // time from this fix.
                        lastFixTime = copy.getTime();
                        Pair bulletproof = positionFilter.update(
                            copy.getLatitude(),
                            copy.getLongitude(),
                            accuracy,
                            copy.getTime(),
                            copy.hasSpeed() ? copy.getSpeed() : null,
                            copy.hasBearing() ? copy.getBearing() : null
                        );
                        double filteredLat = ((Number) bulletproof.getFirst()).doubleValue();
                        double filteredLon = ((Number) bulletproof.getSecond()).doubleValue();
                        // From here on, copy holds the filtered position, which is what gets
                        // compared, stored and reported.
                        copy.setLatitude(filteredLat);
                        copy.setLongitude(filteredLon);

                        // Orimlig hastighet: över 80 m/s kastas.
                        float[] results = new float[1];
                        if (lastLatitude != 0.0 || lastLongitude != 0.0) {
                            // Speed is measured between the last sent filtered position and this
                            // one, over their fix timestamps: 400 m in 4 s is 100 m/s and is
                            // dropped. A dt of zero or less skips the check.
                            Location.distanceBetween(lastLatitude, lastLongitude, copy.getLatitude(), copy.getLongitude(), results);
                            float dt = (copy.getTime() - lastSentFixTime) / 1000f;
                            if (dt > 0f) {
                                float speedMps = results[0] / dt;
                                if (speedMps > 80f) {
                                    Log.d("LocationReceiver", "Kastar: orimlig hastighet " + (int)speedMps + " m/s");
                                    DiagCounters.increment(context, "flutter.diag_drop_speed");
                                    passes = false;
                                    EngineLogger.instance.logRateLimited(context, "orimlig hastighet", accuracy);
                                }
                            }
                        }
                        if (passes) {
                            // Stillastående: under 15 m sedan senast skickade fix och inget hjärtslag.
                            boolean isMoving = results[0] >= 15.0f;
                            // Outside hunt mode the stationary heartbeat is 900000 ms (15 min),
                            // longer than the 10-minute coarse one.
                            boolean needsHeartbeat = sinceSent >= (MotionEngine.hunt ? 120000 : 900000);

                            if (!isMoving && !needsHeartbeat) {
                                Log.d("LocationReceiver", "Stillastående (" + (int)results[0] + "m < 15m). Hoppar.");
                                DiagCounters.increment(context, "flutter.diag_drop_still");
                                passes = false;
                            }
                        }
                        // Only a fix that passed every check moves the reference point; dropped
                        // fixes leave it unchanged.
                        if (passes) {
                            lastLatitude = copy.getLatitude();
                            lastLongitude = copy.getLongitude();
                            lastSentMillis = nowMillis;
                            lastSentFixTime = copy.getTime();
                            DiagCounters.increment(context, "flutter.diag_sent");
                        }
                    }
                } else {
                    // Grovfix (≤150 m) släpps igenom bara vid hjärtslag.
                    if (isForcedHeartbeat && accuracy <= 150f) {
                        // passes stays true here, so the coarse fix is also posted and reported
                        // below.
                        LocationSender.acceptCoarseFix(context, copy, accuracy);
                    } else {
                        // Fixes worse than 150 m, and fixes between 40 and 150 m when no heartbeat
                        // is due, end up here.
                        Log.d("LocationReceiver", "Kastar: noggrannhet " + (int)accuracy + "m > 40m");
                        DiagCounters.increment(context, "flutter.diag_drop_accuracy");
                        passes = false;
                        EngineLogger.instance.logRateLimited(context, "noggrannhet", accuracy);
                    }
                }
            if (passes) {
                accepted = copy;
            } else { accepted = null; }
            }
            if (accepted != null) {
                Location loc = accepted;
                String state;
                { MotionEngine engine = MotionEngine.instance; MotionState motionState = engine != null ? engine.decision.state : null; state = motionState != null ? motionState.label : "–"; }
                LocationPoster.postLocation(loc, state);
                // Skicka i bakgrunden.
                boolean fastFlag = MotionEngine.hunt;
                // goAsync keeps the broadcast pending after onReceive returns; the PendingResult
                // is handed to the job, which leaves ending the broadcast to it.
                BroadcastReceiver.PendingResult pendingResult = goAsync();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LocationReportJob(context, loc, fastFlag, pendingResult, null));
            }
        }
    }

}
