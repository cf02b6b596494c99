/*
 * Runs a foreground service that turns the motion decisions of a MotionTracker into Android
 * location requests, alarms and wake locks. Commands arrive as intents through onStartCommand
 * (wake triggers, profile switches, UI visibility), and accelerometer samples arrive through
 * onPeriodicSample. Each asks the tracker for a StateTransition, applyTransition reacts to the new
 * state, and updateLocationUpdates then registers the GPS or passive request that the tracker
 * currently wants. In STILL the wake lock is released, an alarm is armed, and heartbeats are sent
 * from the saved reference point. State is shared through public fields and the static instance,
 * running and hunt flags, so onCreate must build the tracker before commands are handled.
 */
package se.taltazo.geoharbor.location;

import sensor.SensorSink;

import shutdown.ShutdownTask;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import app.location.HeartbeatCheck;

import text.NumberParser;

import receiver.ProviderChangeReceiver;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import java.util.Objects;

import app.location.MotionDetector;
import app.location.LocationFix;
import app.location.TrackingProfile;
import app.location.LocationRequest;
import app.location.MotionState;
import app.location.StateTransition;
import app.location.TransitionTrigger;
import app.location.MotionTracker;
import app.location.EngineLogger;
import app.location.LocationNotifications;
import app.location.MotionCallback;
import app.location.MotionEngineTask;
import app.location.LocationPoster;
import engine.DecisionJob;

import connect.ConnectTask;

import heartbeat.HeartbeatJob;

import push.PushWebSocket;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Förgrundstjänst som styr positionsuppdateringarna efter rörelsetillståndet
 * som {@link MotionTracker} beslutar.
 */
public final class MotionEngine extends Service {

    private static final String TAG = "MotionEngine";
    /**
     * Used both for startForeground and for the notify in updateGpsState, so the GPS warning
     * replaces the service's own notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 889;

    /**
     * The three actions below are the only ones handleCommand switches on; any other action, or a
     * null one, falls through to checkGpsStale.
     */
    public static final String ACTION_WAKE = "se.taltazo.geoharbor.ENGINE_WAKE";
    public static final String ACTION_PROFILE = "se.taltazo.geoharbor.ENGINE_PROFILE";
    public static final String ACTION_UI_STATE = "se.taltazo.geoharbor.ENGINE_UI";

    /**
     * Static so that other components can reach the live service; onDestroy clears it only if it
     * still points at this object.
     */
    public static volatile MotionEngine instance;
    /**
     * Set only after startForeground succeeds in onCreate and cleared first in onDestroy;
     * onStartCommand, onPeriodicSample, checkGpsStale and updateLocationUpdates all do nothing
     * while it is false.
     */
    public static volatile boolean running;
    /**
     * True selects the hunt profile and, in scheduleAlarm, exact alarms; it is read from
     * preferences at start and overwritten by every ACTION_PROFILE intent.
     */
    public static volatile boolean hunt;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate for PROVIDERS_CHANGED broadcasts and unregistered in onDestroy.
     */
    public final ProviderChangeReceiver providerReceiver =
            new ProviderChangeReceiver(this, 1);
    /**
     * Posted 15 s ahead by scheduleHeartbeatCheck in states other than STILL, and removed when the
     * engine enters the state with ordinal 0 or is destroyed.
     */
    public final HeartbeatCheck heartbeatCheck = new HeartbeatCheck(this);
    /** While the engine runs, a network coming back empties the position cache (NetworkMonitor kind 1). */
    public final app.connectivity.NetworkMonitor cacheFlusher = new app.connectivity.NetworkMonitor(1, this);

    /**
     * Created in onCreate before any transition is applied; nearly every method reads it without a
     * null check, so no command may be handled before onCreate has assigned it.
     */
    public MotionTracker decision;

    /**
     * Null before onCreate and after onDestroy; onPeriodicSample treats a null detector as moving.
     */
    public MotionDetector detector;

    public LocationManager locationManager;
    /**
     * Non-null only while a GPS request is registered; updateLocationUpdates compares it with the
     * tracker's wanted request to skip re-registering, and setting it to null forces the next call
     * to register again.
     */
    public LocationRequest request; // nuvarande aktiva GPS-beställning
    /**
     * Zero means that no GPS request is active; otherwise it is the start of the stale-fix gap
     * measured in checkGpsStale.
     */
    public long gpsRequestMs;       // när den begärdes
    /**
     * Lets updateLocationUpdates skip work when no GPS request is wanted and the passive listener
     * is already registered.
     */
    public boolean passiveActive;
    /**
     * Used only for the once-a-minute limit in maybeHeartbeat; the profile's heartbeat interval is
     * timed from decision.lastHeartbeatMs instead.
     */
    public long lastHeartbeatMs;    // senaste hjärtslag
    public long lastFixMs;          // tid för senaste faktiska GPS-fix
    /**
     * Holds the off flag (true when GPS is off), as written by updateGpsState; null until the
     * first read, which is how that method tells a first read from a change.
     */
    public Boolean gpsEnabled;      // telefonens GPS-läge läst senast
    public boolean gpsWarned;       // avbrottet har loggats

    /** Senaste referenspunkt; sparas i SharedPreferences och läses tillbaka vid omstart. */
    public LocationFix anchor;
    /**
     * Created lazily by acquireWakeLock and reused afterwards, so every acquire and release acts
     * on the same lock.
     */
    public PowerManager.WakeLock wakeLock;
    /** Queued refresh (MotionEngineTask 2); pendingScheduled keeps it to one at a time. */
    public Runnable pendingRunnable;
    /**
     * While true, scheduleRefresh posts nothing more, so several samples in a row still queue a
     * single refresh.
     */
    public boolean pendingScheduled;

    /**
     * Partial wake lock that keeps only the CPU running; the timeout makes the system release it
     * on its own if releaseWakeLock is never called.
     */
    public final void acquireWakeLock(long timeoutMs) {
        PowerManager pm = getSystemService(PowerManager.class);
        // Without a PowerManager no lock is taken and the caller carries on unaware.
        if (pm == null) {
            return;
        }
        PowerManager.WakeLock lock = wakeLock;
        if (lock == null) {
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "geoharbor:engine");
            // Not reference counted, so many acquires are undone by a single release and later
            // acquires do not stack up.
            lock.setReferenceCounted(false);
            wakeLock = lock;
        }
        lock.acquire(timeoutMs);
    }

    /**
     * Reacts to a state change once the tracker has made it; a null transition (no change) is
     * ignored, which lets callers pass the tracker's result straight in.
     */
    public final void applyTransition(StateTransition t) {
        if (t == null) return;
        MotionState next = t.to;
        LocationFix current = decision.referenceFix;
        EngineLogger.instance.log(this, "state",
                t.from.label + " → " + next.label + ": " + t.reason,
                current != null ? Float.valueOf(current.accuracyM) : null);
        // Switches on the ordinal of the new state, so reordering the MotionState constants
        // changes which branch runs.
        switch (next.ordinal()) {
            case 0: {
                // In the ordinal-0 state the 15 s heartbeat check is stopped, the CPU is let
                // sleep, and the reference point is persisted before the alarm takes over waking
                // the engine.
                mainHandler.removeCallbacks(heartbeatCheck);
                releaseWakeLock();
                saveAnchor();
                LocationFix ref = decision.referenceFix;
                if (ref != null) {
                    // mjukvarugeofence runt referenspunkten, minst 100 m
                    int fenceRadius = (int) Math.max(100f, ref.accuracyM * 2f);
                    EngineLogger.instance.log(this, "geofence",
                            "mjukvarugeofence satt: " + fenceRadius + " m", null);
                    Log.d(TAG, "Mjukvarugeofence " + fenceRadius + " m satt runt "
                            + "(" + ref.lat + ", "
                            + ref.lng + ")");
                }
                // Arms the next wake-up alarm, which brings the engine back while it is asleep.
                scheduleAlarm();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DecisionJob(this, null, 0));
                break;
            }
            case 1: {
                // The PendingIntent uses the same request code, receiver class and flags as
                // scheduleAlarm, so cancel matches the alarm armed there; changing any of them in
                // only one place would leave the old alarm firing.
                AlarmManager am = getSystemService(AlarmManager.class);
                if (am != null) {
                    PendingIntent alarm = PendingIntent.getBroadcast(this, 4101,
                            new Intent(this, EngineAlarmReceiver.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    am.cancel(alarm);
                }
                // Keeps the CPU awake for the profile's confirm timeout plus 15 s. Acquiring the same lock
                // again replaces the previous timeout.
                acquireWakeLock(decision.profile.confirmTimeoutMs + 15_000L);
                scheduleHeartbeatCheck();
                break;
            }
            case 2: {
                AlarmManager am = getSystemService(AlarmManager.class);
                if (am != null) {
                    PendingIntent alarm = PendingIntent.getBroadcast(this, 4101,
                            new Intent(this, EngineAlarmReceiver.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    am.cancel(alarm);
                }
                // Unlike the previous branch, this state does not hold the CPU awake; it only
                // cancels the alarm and relies on the handler check.
                releaseWakeLock();
                scheduleHeartbeatCheck();
                break;
            }
        }
    }

    /**
     * Entry point for every start intent while running; each branch may produce a transition, and
     * the final updateLocationUpdates applies whatever request the tracker then wants.
     */
    public final void handleCommand(Intent intent) {
        String action = (intent != null) ? intent.getAction() : null;
        if (action == null) {
            // A null intent is what a sticky restart delivers, so it is treated as a plain
            // staleness and still check.
            checkGpsStale();
        } else {
            switch (action) {
                case ACTION_WAKE: {
                    TransitionTrigger t;
                    try {
                        String wake = intent.getStringExtra("wake");
                        // A missing extra becomes the empty string, which valueOf rejects, so a
                        // wake without a name ends in the catch below.
                        if (wake == null) wake = "";
                        t = TransitionTrigger.valueOf(wake);
                    } catch (IllegalArgumentException iae) {
                        // okänt namn på väckningen — ignoreras tyst
                        return;
                    }
                    if (t == TransitionTrigger.LIVE) {
                        // LIVE sends a heartbeat first, limited to once a minute, before the
                        // tracker sees the trigger.
                        maybeHeartbeat();
                    }
                    StateTransition tr = decision.onTrigger(t, System.currentTimeMillis());
                    // A null result in STILL for a non-LIVE trigger means the tracker turned the
                    // wake down; only that case is logged as backoff.
                    if (tr == null && decision.state == MotionState.STILL && t != TransitionTrigger.LIVE) {
                        EngineLogger.instance.log(this, "wake",
                                t.label + " ignorerad (backoff)", null);
                    }
                    applyTransition(tr);
                    break;
                }
                case ACTION_PROFILE: {
                    // The flag is stored even when the profile does not change, and scheduleAlarm
                    // reads it when picking exact or inexact alarms.
                    hunt = intent.getBooleanExtra("hunt", false);
                    TrackingProfile p = (hunt) ? TrackingProfile.huntProfile : TrackingProfile.normalProfile;
                    long now = System.currentTimeMillis();
                    StateTransition switched = null;
                    // Only a real change resets the backoff and the accelerometer rest window and
                    // forces a CONFIRM transition with the START trigger; sending the same profile
                    // again does nothing beyond updating hunt.
                    if (!p.equals(decision.profile)) {
                        decision.profile = p;
                        decision.backoffIndex = 0;
                        decision.accelRestUntilMs = 0L;
                        switched = decision.transition(MotionState.CONFIRM, now,
                                "profil: " + p.name, TransitionTrigger.START);
                    }
                    applyTransition(switched);
                    break;
                }
                case ACTION_UI_STATE: {
                    boolean visible = intent.getBooleanExtra("visible", false);
                    // While the UI is visible the tracker gets accelBlocked set; becoming visible
                    // also sends a due heartbeat and feeds a LIVE trigger, whereas becoming hidden
                    // only clears the flag.
                    decision.accelBlocked = visible;
                    if (visible) {
                        maybeHeartbeat();
                        applyTransition(decision.onTrigger(TransitionTrigger.LIVE,
                                System.currentTimeMillis()));
                    }
                    break;
                }
                default:
                    checkGpsStale();
                    break;
            }
        }
        updateLocationUpdates();
    }

    /** Skickar ett hjärtslag från referenspunkten i STILL, högst en gång per minut. */
    public final void maybeHeartbeat() {
        // Only in STILL with a known reference point; otherwise the call does nothing and leaves
        // the timestamps alone.
        if (decision.state == MotionState.STILL) {
            LocationFix fix = decision.referenceFix;
            if (fix != null) {
                long now = System.currentTimeMillis();
                // For example, a heartbeat at 12:00:00 blocks a second LIVE at 12:00:45, and one
                // at 12:01:00 goes through.
                if (now - lastHeartbeatMs >= 60_000L) {
                    lastHeartbeatMs = now;
                    // Both timestamps move together, so the profile's heartbeat interval in
                    // checkGpsStale also restarts from this send.
                    decision.lastHeartbeatMs = now;
                    sendHeartbeat(fix);
                }
            }
        }
    }

    /**
     * Periodic accelerometer sample (MotionEngineTask 0, at most every 20 s): accelMoving follows
     * the detector. In STILL, motion wakes as ACCELEROMETER (rationed by the backoff) and quiet
     * queues the still check; in the other states the tracker's timeouts are checked. A refresh
     * is queued either way.
     */
    public final void onPeriodicSample() {
        if (!running) return;
        MotionDetector d = detector;
        // With no detector the engine assumes motion, so STILL is never held back by a missing
        // sensor.
        boolean moving = d == null || d.moving;
        decision.accelMoving = moving;
        long now = System.currentTimeMillis();
        if (decision.state == MotionState.STILL) {
            if (moving) {
                applyTransition(decision.onTrigger(TransitionTrigger.ACCELEROMETER, now));
            } else {
                // A quiet sample in STILL does not call the tracker here; it posts
                // MotionEngineTask 3 to the main handler instead.
                mainHandler.post(new MotionEngineTask(this, 3));
            }
        } else {
            // Outside STILL the tracker's tick checks its timeouts and may return a transition.
            applyTransition(decision.tick(now));
        }
        scheduleRefresh();
    }

    /** Queues one refresh on the handler unless one is already pending. */
    public final void scheduleRefresh() {
        if (pendingScheduled) return;
        pendingScheduled = true;
        // The runnable is kept in a field as well as posted.
        pendingRunnable = new MotionEngineTask(this, 2);
        mainHandler.post(pendingRunnable);
    }

    /** Applies the location request that the current state wants. */
    public final void refresh() {
        updateLocationUpdates();
    }

    /**
     * The still check between alarms: the STILL pass of checkGpsStale (hourly validate, a due
     * heartbeat from the reference point, the alarm re-armed).
     */
    public final void handleStill() {
        // Runs the full staleness pass; outside STILL the heartbeat and alarm steps inside it are
        // skipped.
        checkGpsStale();
    }

    public final void updateGpsState(boolean enabled) {
        boolean off = !enabled;
        // Works only on changes of the off flag: a repeat of the last reading returns at once, so
        // the log and the notification update once per change.
        if (!Objects.equals(gpsEnabled, Boolean.valueOf(off))) {
            boolean firstRead = (gpsEnabled == null);
            gpsEnabled = Boolean.valueOf(off);
            if (!enabled) {
                EngineLogger.instance.log(this, "error",
                        "GPS avstängd i telefonen — inga positioner", null);
            } else if (!firstRead) {
                EngineLogger.instance.log(this, "gnss", "GPS påslagen igen", null);
            }
            // On the first reading, GPS being on is left silent, while GPS being off logs an error
            // and rebuilds the notification; any later change does both.
            if (!enabled || !firstRead) {
                try {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.notify(NOTIFICATION_ID, LocationNotifications.buildNotification(this, off));
                } catch (Exception e) {
                    // notisuppdateringen är inte kritisk
                }
            }
        }
    }

    public final void releaseWakeLock() {
        PowerManager.WakeLock lock = wakeLock;
        // Skips release when the timeout has already let the lock go or it was never taken.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    public final void saveAnchor() {
        LocationFix af = decision.referenceFix;
        // Without a reference point the last saved anchor is kept both in the field and in
        // preferences.
        if (af == null) return;
        anchor = af;
        // Latitude and longitude are stored as strings, so onCreate parses them back and drops the
        // anchor if either one fails to parse.
        getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).edit()
                .putString("engine_anchor_lat", String.valueOf(af.lat))
                .putString("engine_anchor_lng", String.valueOf(af.lng))
                .putFloat("engine_anchor_acc", af.accuracyM)
                .putLong("engine_anchor_at", af.timeMs)
                .apply();
    }

    /** Larm för nästa hjärtslag, tidigast om 30 s och senast en timme efter stillastående. */
    public final void scheduleAlarm() {
        // The alarm never fires sooner than 30 s from now.
        long earliest = System.currentTimeMillis() + 30_000L;
        // Picks the earlier of the next due heartbeat and one hour after entering the state, then
        // clamps it to the 30 s floor. With a 15 min interval, a heartbeat 10 min ago and the
        // state entered 2 h ago, the hour cap is already past, so the alarm goes 30 s from now.
        long at = Math.max(earliest, Math.min(decision.lastHeartbeatMs + decision.profile.heartbeatMs,
                decision.stateSinceMs + 3_600_000L));
        AlarmManager am = getSystemService(AlarmManager.class);
        if (am == null) {
            return;
        }
        PendingIntent alarm = PendingIntent.getBroadcast(this, 4101,
                new Intent(this, EngineAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Exact alarms are used only in hunt mode and only when the system allows them; every
        // other case takes the inexact path.
        if (!hunt || !am.canScheduleExactAlarms()) {
            try {
                // Both alarm kinds are AllowWhileIdle with RTC_WAKEUP, so they wake the device
                // from doze at a wall-clock time.
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm);
                return;
            } catch (SecurityException e) {
                // försöker igen nedan
            }
        } else {
            try {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm);
                return;
            } catch (SecurityException e) {
                // exakta larm nekade — inexakt larm nedan
            }
        }
        // Reached only after a SecurityException in one of the branches above.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm);
    }

    public final void scheduleHeartbeatCheck() {
        // Removes any earlier post first, so repeated calls leave at most one check pending.
        mainHandler.removeCallbacks(heartbeatCheck);
        if (decision.state != MotionState.STILL) {
            // In STILL no handler check is left pending; the alarm wakes the engine instead.
            mainHandler.postDelayed(heartbeatCheck, 15_000L);
        }
    }

    public final void sendHeartbeat(LocationFix fix) {
        Location loc;
        // The four LocationReceiver fields are written together under sendGate. Posting and the
        // background job run outside the lock.
        synchronized (LocationReceiver.sendGate) {
            // The location carries the reference coordinates and accuracy but the current time and
            // zero speed, so receivers see a fresh, stationary fix.
            loc = new Location("heartbeat");
            loc.setLatitude(fix.lat);
            loc.setLongitude(fix.lng);
            loc.setAccuracy(fix.accuracyM);
            loc.setSpeed(0f);
            loc.setTime(System.currentTimeMillis());
            LocationReceiver.lastLatitude = loc.getLatitude();
            LocationReceiver.lastLongitude = loc.getLongitude();
            LocationReceiver.lastSentMillis = loc.getTime();
            LocationReceiver.lastSentFixTime = loc.getTime();
        }
        // Posted with the tracker's current state label.
        LocationPoster.postLocation(loc, decision.state.label);
        // The flag is read once so the background job sees the value from the moment of sending.
        boolean alsoHunt = hunt;
        // Keeps the CPU up for 15 s so the background job can run after the caller returns.
        acquireWakeLock(15_000L);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new HeartbeatJob(this, loc, alsoHunt, null, 1));
    }

    public final void checkGpsStale() {
        // Handles both stale GPS outside STILL and the periodic still check, which is why every
        // start intent and alarm path lands here.
        if (!running) return;
        LocationFix staleFix = null;
        if (request != null && gpsRequestMs != 0) {
            long now = System.currentTimeMillis();
            // The gap is counted from the later of the last fix and the registration time, so a
            // fresh request always gets a full minute: requested at t=0 with no fix since, the
            // re-registration happens at t≥60 s.
            long gapMs = now - Math.max(lastFixMs, gpsRequestMs);
            if (gapMs >= 60_000L) {
                // Only the first stale gap is logged; later re-registrations happen silently.
                if (!gpsWarned) {
                    gpsWarned = true;
                    EngineLogger.instance.log(this, "gnss",
                            "ingen GPS-fix på " + (gapMs / 1000) + " s (" + decision.state.label + ") — registrerar om",
                            null);
                }
                // tvingar fram en ny registrering av GPS-lyssnaren
                request = null;
                // With request cleared the equality check in updateLocationUpdates fails, so the
                // listener is removed and requested again.
                updateLocationUpdates();
            }
        } else {
            // No active GPS request, but the tracker may want one (for example after GPS was off
            // or registration failed); this retries it.
            LocationRequest needed = decision.currentRequest(System.currentTimeMillis());
            if (needed != null) {
                updateLocationUpdates();
            }
        }

        // The tick may change state, so the STILL check below reads the state after the
        // transition.
        applyTransition(decision.tick(System.currentTimeMillis()));
        if (decision.state == MotionState.STILL) {
            long nowMs = System.currentTimeMillis();
            LocationFix ref = decision.referenceFix;
            // Unlike maybeHeartbeat, this path waits the profile's full heartbeat interval, timed
            // from the tracker's timestamp.
            if (ref != null && nowMs - decision.lastHeartbeatMs >= decision.profile.heartbeatMs) {
                decision.lastHeartbeatMs = nowMs;
                staleFix = ref;
            }
            if (staleFix != null) {
                sendHeartbeat(staleFix);
            }
            // Re-armed on each pass in STILL so the engine keeps waking up even when no heartbeat
            // was due.
            scheduleAlarm();
        }
        // Applies any request change caused by the tick; when nothing changed, the early return in
        // updateLocationUpdates makes it cheap.
        updateLocationUpdates();
    }

    public final void updateLocationUpdates() {
        if (!running) return;
        LocationRequest wanted = decision.currentRequest(System.currentTimeMillis());
        // Returns early only when the wanted request equals the registered one and something is
        // actually registered; when nothing is wanted and the passive listener is missing, it
        // tries passive again.
        if (Objects.equals(wanted, request) && (wanted != null || passiveActive)) {
            return; // beställningen är oförändrad
        }
        LocationManager lm = locationManager;
        if (lm == null) {
            EngineLogger.instance.log(this, "error", "LocationManager saknas", null);
            return;
        }
        Intent intent = new Intent(this, LocationReceiver.class);
        // Request code 1002 and the receiver class must match onDestroy so removeUpdates there
        // finds the same registration. The intent is mutable because LocationManager adds the
        // location to it when it fires.
        PendingIntent pi = PendingIntent.getBroadcast(this,
                1002,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try {
            // Any previous registration is dropped first, so at most one of GPS or passive is
            // active at a time.
            lm.removeUpdates(pi);
            if (wanted == null) {
                // ingen GPS-beställning: bara passiva positioner
                passiveActive = false;
                if (lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    // Passive positions come only from fixes that other apps request, at most one
                    // every 30 s, with no distance filter.
                    lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                            30_000L, 0f, pi);
                    passiveActive = true;
                    Log.d(TAG, "LocationManager: passiv");
                }
                request = null;
                gpsRequestMs = 0;
                // The GPS setting is still read here so the notification reflects it while no GPS
                // request is active.
                updateGpsState(lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
            } else {
                passiveActive = false;
                boolean providerEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                updateGpsState(providerEnabled);
                if (!providerEnabled) {
                    // Clearing the request makes the next updateLocationUpdates call try again, so
                    // GPS is picked up once it is turned back on.
                    request = null;
                    gpsRequestMs = 0;
                    return;
                }
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        wanted.intervalMs, wanted.minDistanceM, pi);
                request = wanted;
                // Starts the gap that checkGpsStale measures.
                gpsRequestMs = System.currentTimeMillis();
                Log.d(TAG, "LocationManager: GPS " + (wanted.intervalMs / 1000) + " s / "
                        + (int) wanted.minDistanceM + " m");
            }
        } catch (SecurityException secEx) {
            // A failed registration clears the request, so the next call retries instead of
            // assuming it is active.
            request = null;
            EngineLogger.instance.log(this, "error",
                    "behörighet saknas för positioner: " + secEx, null);
        } catch (Exception ex) {
            request = null;
            EngineLogger.instance.log(this, "error",
                    "requestLocationUpdates: " + ex, null);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is controlled only through start
        // intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            // If the foreground start is refused, the service stops with running still false, so
            // any start commands are ignored by onStartCommand.
            startForeground(NOTIFICATION_ID, LocationNotifications.buildNotification(this, false));
        } catch (Exception e) {
            Log.w(TAG, "startForeground nekades — stoppar tjänsten: " + e);
            stopSelf();
            return;
        }
        running = true;
        instance = this;
        Context appContext = getApplicationContext().getApplicationContext();
        // Posts ConnectTask kind 2 with the application context onto the push socket's handler.
        PushWebSocket.handler().post(new ConnectTask(appContext, 2));
        Object service = getSystemService(Context.LOCATION_SERVICE);
        // A missing or unexpected location service leaves locationManager null, which
        // updateLocationUpdates logs as an error on each call.
        locationManager = service instanceof LocationManager ? (LocationManager) service : null;
        try {
            // Both registrations share one try: if the receiver fails, the network callback is
            // skipped as well, and a missing ConnectivityManager ends up in the catch.
            registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            getSystemService(android.net.ConnectivityManager.class).registerDefaultNetworkCallback(cacheFlusher);
        } catch (Exception e) {
            Log.w(TAG, "PROVIDERS_CHANGED kunde inte registreras: " + e);
        }
        // The stored profile name "jakt" selects hunt; any other value, or none, selects the
        // normal profile.
        hunt = "jakt".equals(getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)
                .getString("engine_profile", "normal"));
        TrackingProfile profile = (hunt) ? TrackingProfile.huntProfile : TrackingProfile.normalProfile;
        MotionTracker tracker = new MotionTracker();
        tracker.profile = profile;
        // The tracker starts in STILL with motion assumed and the START trigger set; the START
        // transition near the end of onCreate moves it on from there.
        tracker.state = MotionState.STILL;
        tracker.accelMoving = true;
        TransitionTrigger startTrigger = TransitionTrigger.START;
        tracker.trigger = startTrigger;
        decision = tracker;

        // återställer det sparade ankaret om både latitud och longitud går att läsa
        SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE);
        LocationFix saved = null;
        String latText = prefs.getString("engine_anchor_lat", null);
        if (latText != null) {
            Double lat = NumberParser.toDoubleOrNull(latText);
            if (lat != null) {
                String lngText = prefs.getString("engine_anchor_lng", null);
                if (lngText != null) {
                    Double lng = NumberParser.toDoubleOrNull(lngText);
                    if (lng != null) {
                        // Accuracy defaults to 50 m and the time to 0 when only the coordinates
                        // are stored.
                        float acc = prefs.getFloat("engine_anchor_acc", 50f);
                        long at = prefs.getLong("engine_anchor_at", 0L);
                        saved = new LocationFix(lat, lng, acc, 0f, at);
                    }
                }
            }
        }
        if (saved != null) {
            // The restored point becomes the tracker's reference, so heartbeats can be sent from
            // it right after a restart.
            decision.referenceFix = saved;
            anchor = saved;
        }

        Context detectorContext = getApplicationContext();
        MotionDetector motionDetector = new MotionDetector(detectorContext, new SensorSink(3, this));
        motionDetector.periodicCallback = new MotionCallback(this, 0);
        motionDetector.significantMotionCallback = new MotionCallback(this, 1);
        SensorManager sensorManager = detectorContext.getSystemService(SensorManager.class);
        Sensor accelerometer = sensorManager != null
                ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer == null) {
            // Without an accelerometer the detector is fixed as moving, so quiet samples never
            // happen and STILL cannot be confirmed by the sensor.
            Log.w("MotionDetector", "Ingen accelerometer — antar permanent rörelse");
            motionDetector.setMoving(true);
        } else {
            motionDetector.sensorManager = sensorManager;
            // Samples every 200 000 µs (200 ms) and lets the sensor batch events for up to 20 000
            // 000 µs (20 s) before delivering them.
            sensorManager.registerListener(motionDetector, accelerometer, 200000, 20000000);
            motionDetector.significantMotionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
            if (motionDetector.significantMotionSensor == null) {
                Log.d("MotionDetector", "Ingen significant-motion-sensor på den här telefonen");
            } else {
                // The significant-motion sensor is a one-shot trigger; only the request is made
                // here.
                motionDetector.requestSignificantMotion();
            }
            Log.d("MotionDetector", "Rörelsedetektion startad");
        }
        detector = motionDetector;
        EngineLogger.instance.log(this, "start",
                "motorn startad, profil " + decision.profile.name, null);
        // The detector and tracker are ready and running is true before this runs, because the
        // transition and updateLocationUpdates depend on both.
        applyTransition(decision.onTrigger(startTrigger, System.currentTimeMillis()));
        updateLocationUpdates();
    }

    @Override
    public final void onDestroy() {
        // Another instance may already have replaced this one, and its reference is left in place.
        if (instance == this) {
            instance = null;
        }
        // Cleared first so that sensor callbacks and handler tasks arriving during teardown return
        // early.
        running = false;
        // Posts ShutdownTask kind 7 onto the push socket's handler.
        PushWebSocket.handler().post(new ShutdownTask(7));
        // Drops every pending post on the main handler: the heartbeat check, a queued refresh and
        // queued still checks.
        mainHandler.removeCallbacksAndMessages(null);
        try {
            // If the receiver was never registered this throws, and the network callback is not
            // unregistered either.
            unregisterReceiver(providerReceiver);
            getSystemService(android.net.ConnectivityManager.class).unregisterNetworkCallback(cacheFlusher);
        } catch (Exception e) {
            // mottagaren var inte registrerad
        }
        MotionDetector motionDetector = detector;
        if (motionDetector != null) {
            SensorManager sensorManager = motionDetector.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(motionDetector);
            }
            Sensor significant = motionDetector.significantMotionSensor;
            if (significant != null) {
                SensorManager manager = motionDetector.sensorManager;
                if (manager != null) {
                    // Cancels the one-shot significant-motion request through the detector's
                    // trigger listener.
                    manager.cancelTriggerSensor(motionDetector.triggerListener, significant);
                }
            }
            motionDetector.significantMotionSensor = null;
            motionDetector.sensorManager = null;
            motionDetector.samples.clear();
            Log.d("MotionDetector", "Rörelsedetektion stoppad");
        }
        detector = null;
        try {
            LocationManager lm = locationManager;
            if (lm != null) {
                // Rebuilt with the same request code, class and flags as in updateLocationUpdates
                // so that it matches the live registration.
                PendingIntent pi = PendingIntent.getBroadcast(this, 1002,
                        new Intent(this, LocationReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                lm.removeUpdates(pi);
            }
        } catch (Exception e) {
            Log.w(TAG, "removeUpdates kastade: " + e);
        }
        AlarmManager am = getSystemService(AlarmManager.class);
        if (am != null) {
            // Same request code and intent as scheduleAlarm, so this cancels any armed wake-up.
            PendingIntent alarm = PendingIntent.getBroadcast(this, 4101,
                    new Intent(this, EngineAlarmReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(alarm);
        }
        releaseWakeLock();
        // Removes the notification together with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE);
        EngineLogger.instance.log(this, "stop", "motorn stoppad", null);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Commands are ignored unless onCreate got as far as setting running.
        if (running) {
            handleCommand(intent);
        }
        // Sticky, so after being killed the system restarts the service with a null intent, which
        // handleCommand turns into a staleness check.
        return START_STICKY;
    }
}
