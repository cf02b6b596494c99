package app.location;

import kotlin.jvm.internal.Intrinsics;

/**
 * Inställningar för rörelsemotorn [MotionTracker].
 */
public final class TrackingProfile {
    public final String name;

    /** true: en accelerometer-väckning går direkt till MOVING.
     * false: väckningen går via CONFIRM. */
    public final boolean accelMeansMoving;

    public final float stillRadiusM;
    /** MOVING går till STILL när så lång tid gått och accelerometern är stilla. */
    public final long stillWindowMs;
    /** true = MOVING går till STILL efter 2 × stillWindowMs även om
     * accelerometern inte är stilla. */
    public final boolean stillPositionOnly;

    /** CONFIRM utan förflyttning så här länge → STILL. */
    public final long confirmTimeoutMs;

    public final long heartbeatMs;

    /** Eskalerande viloperioder för accelerometern efter en väckning
     * som slutade i STILL. */
    public final java.util.ArrayList accelBackoffMs;

    /** Jakt: fast GPS-intervall i MOVING (null = adaptiv). */
    public final Long fixedIntervalMs;

    /** GPS-intervall i STILL (null = ingen GPS i vila). */
    public final Long stillGpsIntervalMs;

    public TrackingProfile(String name, boolean accelMeansMoving,
                           float stillRadiusM, long stillWindowMs,
                           boolean stillPositionOnly, long confirmTimeoutMs,
                           long heartbeatMs,
                           java.util.ArrayList accelBackoffMs,
                           Long fixedIntervalMs, Long stillGpsIntervalMs) {
        this.name = name;
        this.accelMeansMoving = accelMeansMoving;
        this.stillRadiusM = stillRadiusM;
        this.stillWindowMs = stillWindowMs;
        this.stillPositionOnly = stillPositionOnly;
        this.confirmTimeoutMs = confirmTimeoutMs;
        this.heartbeatMs = heartbeatMs;
        // The list is stored as given, not copied. MotionTracker.enterStill indexes it with size()
        // - 1, so it must not be empty.
        this.accelBackoffMs = accelBackoffMs;
        this.fixedIntervalMs = fixedIntervalMs;
        this.stillGpsIntervalMs = stillGpsIntervalMs;
    }

    /**
     * In the normal profile, MOVING goes to STILL after 3 min if the accelerometer is still, or
     * after 6 min (2 × 3) regardless. The backoff rests are 2, 5, 15, 30 and then 60 min for each
     * further wake-up that ends in STILL.
     */
    public static final TrackingProfile normalProfile = new TrackingProfile(
            "normal",
            false,              // accelerometer = bara bekräftelsesignal
            50f,
            3 * 60 * 1000L,     // 3 min
            true,               // stillPositionOnly
            90 * 1000L,         // 90 s bekräftelse
            15 * 60 * 1000L,    // 15 min heartbeat
            new java.util.ArrayList<>(java.util.Arrays.asList(
                    2 * 60000L, 5 * 60000L, 15 * 60000L, 30 * 60000L, 60 * 60000L)),
            null, null
    );

    /**
     * In the hunt profile, an accelerometer wake-up goes straight to MOVING, and MOVING only ends
     * after 2 min with the accelerometer still. GPS is requested at (5000, 2500 ms, 5 m) while
     * moving and (15000, 7500 ms, 0 m) while still. The backoff caps at 5 min.
     */
    public static final TrackingProfile huntProfile = new TrackingProfile(
            "jakt",
            true,               // accelerometer = rörelse
            15f,
            2 * 60 * 1000L,     // 2 min
            false,
            60 * 1000L,         // 60 s bekräftelse
            2 * 60 * 1000L,     // 2 min heartbeat
            new java.util.ArrayList<>(java.util.Arrays.asList(
                    1 * 60000L, 2 * 60000L, 5 * 60000L)),
            5000L,              // fast GPS var 5:e s i rörelse
            15000L
    );

    /**
     * Every field takes part, and the backoff lists are compared element by element. Keep hashCode
     * in step with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackingProfile)) return false;
        TrackingProfile other = (TrackingProfile) o;
        // geofence-radien är fast 100 m i alla profiler
        return name.equals(other.name)
                && accelMeansMoving == other.accelMeansMoving
                && Float.compare(stillRadiusM, other.stillRadiusM) == 0
                && stillWindowMs == other.stillWindowMs
                && stillPositionOnly == other.stillPositionOnly
                && confirmTimeoutMs == other.confirmTimeoutMs
                && Float.compare(100.0F, 100.0F) == 0
                && heartbeatMs == other.heartbeatMs
                && accelBackoffMs.equals(other.accelBackoffMs)
                && Intrinsics.areEqual(fixedIntervalMs, other.fixedIntervalMs)
                && Intrinsics.areEqual(stillGpsIntervalMs, other.stillGpsIntervalMs);
    }

    /**
     * Null interval fields hash as 0.
     */
    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + Boolean.hashCode(accelMeansMoving);
        result = 31 * result + Float.hashCode(stillRadiusM);
        result = 31 * result + Long.hashCode(stillWindowMs);
        result = 31 * result + Boolean.hashCode(stillPositionOnly);
        result = 31 * result + Long.hashCode(confirmTimeoutMs);
        result = 31 * result + Float.hashCode(100.0F); // geofence-radien
        result = 31 * result + Long.hashCode(heartbeatMs);
        result = 31 * result + accelBackoffMs.hashCode();
        result = 31 * result + (fixedIntervalMs == null ? 0 : fixedIntervalMs.hashCode());
        result = 31 * result + (stillGpsIntervalMs == null ? 0 : stillGpsIntervalMs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Profile(name=" + name + ", accelMeansMoving=" + accelMeansMoving
                + ", stillRadiusM=" + stillRadiusM + ", stillWindowMs=" + stillWindowMs
                + ", stillPositionOnly=" + stillPositionOnly + ", confirmTimeoutMs=" + confirmTimeoutMs
                + ", geofenceRadiusM=100.0, heartbeatMs=" + heartbeatMs
                + ", accelBackoffMs=" + accelBackoffMs + ", fixedIntervalMs=" + fixedIntervalMs
                + ", stillGpsIntervalMs=" + stillGpsIntervalMs + ")";
    }
}
