package app.location;

import kotlin.NoWhenBranchMatchedException;

import geo.GeoMath;

import java.util.ArrayList;

/**
 * Rörelsemotorn — en ren state machine utan Android-beroenden.
 *
 * Ansvar: *att* registrera rörelse (STILL → CONFIRM → MOVING) och
 * välja GPS-inställning därefter.
 *
 * Inga timers i klassen: tiden ges som indata, och `tick()` hanterar
 * tidsgränserna (bekräftelse, vila, kontroll).
 *
 * Accelerometer-väckningar som slutar i STILL ransoneras via en
 * eskalerande backoff-lista i profilen.
 */
public final class MotionTracker {

    /**
     * This must be set before any call, because enterStill, currentRequest, tick and onTrigger
     * read it without a null check.
     */
    public TrackingProfile profile;

    /** true = MOVING begär live-intervall även utanför live-fönstret. */
    public boolean accelBlocked = false;
    /** Accelerometern rapporterar rörelse; MOVING går då inte till STILL
     *  på tid ensam (utom via stillPositionOnly). */
    public boolean accelMoving;
    /**
     * A switch on a null enum throws, so tick and currentRequest need a transition to have set
     * this first.
     */
    public MotionState state;
    public long stateSinceMs;

    // ── CONFIRM ─────────────────────────────────────────────────
    public TransitionTrigger trigger;
    public int confirmCount;
    /** Fix under CONFIRM; blir referens vid STILL om det är bättre. */
    public LocationFix latestFix;

    // ── MOVING ──────────────────────────────────────────────────
    public LocationFix movementFix;
    /** Fix som blir referens när MOVING går till STILL. */
    public LocationFix stillCandidateFix;

    // ── STILL ───────────────────────────────────────────────────
    /** Referensfixet för vilan. Ersätts av ett fix med lika bra eller
     *  bättre accuracy, eller när referensen är äldre än en timme. */
    public LocationFix referenceFix;
    private static final long REFERENCE_MAX_AGE_MS = 60 * 60 * 1000;

    // ── Accelerometer-backoff ───────────────────────────────────
    /** Index i profilens accelBackoffMs. */
    public int backoffIndex;
    /** Accelerometer-/SM-väckningar ignoreras till dess. */
    public long accelRestUntilMs;

    /** Hastighet (m/s) som styr GPS-intervallet i MOVING. */
    public float speedMps;

    /** Senaste kontroll i vila (görs en gång i timmen). */
    public long lastValidateMs;
    /** Rate-begränsning av LIVE-väckningar: en per 5 min. */
    public long lastLiveMs;
    /** Slut på live-fönstret (2 min efter senaste LIVE). */
    public long liveUntilMs;

    public long movingSinceMs;
    /** När senaste vila efter MOVING började. */
    public long stillStartMs;
    /** Senaste hjärtslag från referenspunkten (MotionEngine sätter den). */
    public long lastHeartbeatMs;

    /** Avstånd (m) mellan två fix. */
    public static float distanceM(LocationFix from, LocationFix to) {
        return GeoMath.distance(from.lat, from.lng, to.lat, to.lng);
    }

    /** Går till STILL; uppdaterar referensen och, efter en
     *  accelerometer-/SM-väckning, accelerometerns vilotid. */
    public StateTransition enterStill(String reason, long nowMs) {
        // latestFix is only cleared when CONFIRM is entered, so a fix from an earlier CONFIRM
        // round can still be the candidate here.
        LocationFix candidate = latestFix;
        if (candidate != null) {
            LocationFix ref = referenceFix;
            // The reference is replaced when there is none, when the candidate is at least as
            // accurate, or when the reference is more than an hour older than nowMs (not older
            // than the candidate).
            if (ref == null || candidate.accuracyM <= ref.accuracyM
                    || nowMs - ref.timeMs > REFERENCE_MAX_AGE_MS) {
                referenceFix = candidate;
            }
        }
        TransitionTrigger trig = trigger;
        if (trig == TransitionTrigger.ACCELEROMETER || trig == TransitionTrigger.SIGNIFICANT_MOTION) {
            ArrayList backoff = profile.accelBackoffMs;
            // The index is clamped to the last entry. In the normal profile, rests are 2, 5, 15,
            // 30 and 60 min, then 60 min for each further wake-up. startMoving and a MOVING
            // timeout reset the index to 0.
            long restMs = ((Number) backoff.get(Math.min(backoffIndex, backoff.size() - 1))).longValue();
            accelRestUntilMs = nowMs + restMs;
            backoffIndex = Math.min(backoffIndex + 1, backoff.size() - 1);
            reason = reason + " — accelerometern vilar " + restMs / 60000 + " min";
        }
        // 0 means unset. tick only starts the hourly check once this is non-zero, so it is seeded
        // on the first entry to STILL.
        if (lastValidateMs == 0L) {
            lastValidateMs = nowMs;
        }
        return transition(MotionState.STILL, nowMs, reason, null);
    }

    /** Önskad GPS-inställning just nu. null = GPS av. */
    public LocationRequest currentRequest(long nowMs) {
        switch (state) {
            case STILL:
                // GPS i vila bara om profilen har ett intervall.
                if (profile.stillGpsIntervalMs != null) {
                    // The normal profile has no still interval, so GPS is off in STILL. The hunt
                    // profile gives (15000, 7500, 0 m).
                    long iv = profile.stillGpsIntervalMs;
                    return new LocationRequest(iv, iv / 2, 0f);
                }
                return null;
            case CONFIRM:
                // Tätt intervall för att bekräfta förflyttning.
                return new LocationRequest(2000, 1000, 0f);
            case MOVING: {
                // A fixed interval takes precedence over the live window, and the live window
                // takes precedence over speed. The speed tiers are 6.94 m/s and above, 1.94 up to
                // 6.94, and below 1.94.
                Long fixed = profile.fixedIntervalMs;
                boolean live = accelBlocked || nowMs < liveUntilMs;
                if (fixed != null) return new LocationRequest(fixed, fixed / 2, 5f);
                if (live) return new LocationRequest(5000, 2500, 5f);
                if (speedMps >= 6.94f) return new LocationRequest(5000, 2500, 50f);
                if (speedMps >= 1.94f) return new LocationRequest(6000, 3000, 25f);
                return new LocationRequest(10000, 5000, 15f);
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /** Tidsgränser utan ny händelse. Returnerar övergången, annars null. */
    public StateTransition tick(long nowMs) {
        switch (state) {
            case STILL: {
                long lastCheck = lastValidateMs;
                // kontroll en gång i timmen under vila
                if (nowMs - lastCheck >= 3600000L && lastCheck > 0L) {
                    // VALIDATE in STILL moves to CONFIRM and restamps lastValidateMs, so the next
                    // check comes another hour later.
                    return onTrigger(TransitionTrigger.VALIDATE, nowMs);
                }
                return null;
            }
            case CONFIRM: {
                long elapsed = nowMs - stateSinceMs;
                if (elapsed >= profile.confirmTimeoutMs) {
                    // enterStill applies the backoff when this CONFIRM was woken by the
                    // accelerometer or by significant motion.
                    return enterStill("ingen förflyttning på " + elapsed / 1000 + " s", nowMs);
                }
                return null;
            }
            case MOVING: {
                // This is measured from movingSinceMs, which startMoving and the accelerometer
                // path of onTrigger set, not from the last movement.
                long elapsed = nowMs - movingSinceMs;
                long window = profile.stillWindowMs;
                String reason = null;
                // In the normal profile this fires at 180 s with a still accelerometer, otherwise
                // at 360 s via stillPositionOnly. In the hunt profile stillPositionOnly is false,
                // so a moving accelerometer keeps the tracker in MOVING.
                if (elapsed >= window && !accelMoving) {
                    reason = "stilla " + elapsed / 1000 + " s, accelerometern stilla";
                } else if (profile.stillPositionOnly && elapsed >= 2 * window) {
                    reason = "ingen förflyttning på " + elapsed / 1000 + " s";
                }
                if (reason == null) {
                    return null;
                }
                // Unlike enterStill, there is no accuracy comparison here. stillCandidateFix is
                // taken as is when set.
                if (stillCandidateFix != null) {
                    referenceFix = stillCandidateFix;
                }
                // A timeout out of MOVING clears the backoff and stamps both validation and still
                // start with nowMs. trigger keeps its old value.
                backoffIndex = 0;
                accelRestUntilMs = 0L;
                lastValidateMs = nowMs;
                stillStartMs = nowMs;
                return transition(MotionState.STILL, nowMs, reason, null);
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /** En väckningssignal. I STILL leder den till CONFIRM (eller direkt
     *  till MOVING för accelerometern när profilen säger så); annars null. */
    public StateTransition onTrigger(TransitionTrigger trig, long nowMs) {
        String label = trig.label;
        if (trig == TransitionTrigger.LIVE) {
            // This runs before the state check, so every LIVE signal extends the live window to 2
            // min from now, even when it is rate-limited or arrives outside STILL.
            liveUntilMs = nowMs + 120000L;
        }
        if (state == MotionState.STILL) {
            boolean accelSignal = trig == TransitionTrigger.ACCELEROMETER
                    || trig == TransitionTrigger.SIGNIFICANT_MOTION;
            // During the rest period only accelerometer and significant-motion signals are
            // dropped. Geofence, live, start and validate signals still wake.
            if (!accelSignal || nowMs >= accelRestUntilMs) {
                if (trig == TransitionTrigger.LIVE) {
                    // At most one LIVE wake is allowed per 300,000 ms. lastLiveMs only moves when
                    // a wake passes.
                    if (nowMs - lastLiveMs < 300000L) {
                        return null;
                    }
                    lastLiveMs = nowMs;
                }
                if (trig == TransitionTrigger.VALIDATE) {
                    lastValidateMs = nowMs;
                }
                // Only ACCELEROMETER skips CONFIRM; SIGNIFICANT_MOTION always goes through it.
                // Unlike startMoving, this path leaves the backoff as it is.
                if (trig == TransitionTrigger.ACCELEROMETER && profile.accelMeansMoving) {
                    movementFix = null;
                    movingSinceMs = nowMs;
                    return transition(MotionState.MOVING, nowMs,
                            "väckt: " + label + " (räcker under " + profile.name + ")", null);
                }
                return transition(MotionState.CONFIRM, nowMs, "väckt: " + label, trig);
            }
        }
        return null;
    }

    /** Går till MOVING och nollställer accelerometerns backoff. */
    public StateTransition startMoving(LocationFix fix, long nowMs, String reason) {
        movementFix = fix;
        movingSinceMs = nowMs;
        backoffIndex = 0;
        accelRestUntilMs = 0L;
        return transition(MotionState.MOVING, nowMs, reason, null);
    }

    public StateTransition transition(MotionState newState, long nowMs,
                                      String reason, TransitionTrigger trig) {
        MotionState from = state;
        state = newState;
        stateSinceMs = nowMs;
        // Each CONFIRM round starts with a count of zero and no fix, and a null trigger is
        // recorded as START. Other states keep the previous trigger and latestFix.
        if (newState == MotionState.CONFIRM) {
            trigger = trig != null ? trig : TransitionTrigger.START;
            confirmCount = 0;
            latestFix = null;
        }
        return new StateTransition(from, newState, reason);
    }
}
