/*
 * Immutable GPS setting: the desired update interval, the fastest accepted interval and the
 * minimum distance in metres, compared by value.
 */
package app.location;

/** GPS-inställning som MotionTracker begär just nu. */
public final class LocationRequest {
    public final long intervalMs;
    public final long minIntervalMs;
    public final float minDistanceM;

    /**
     * Each request that MotionTracker.currentRequest builds uses half of intervalMs as
     * minIntervalMs, for example 5000 and 2500.
     */
    public LocationRequest(long intervalMs, long minIntervalMs, float minDistanceM) {
        this.intervalMs = intervalMs;
        this.minIntervalMs = minIntervalMs;
        this.minDistanceM = minDistanceM;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationRequest)) return false;
        LocationRequest other = (LocationRequest) o;
        // minDistanceM is compared with Float.compare, so 0.0f and -0.0f count as different
        // requests.
        return intervalMs == other.intervalMs
                && minIntervalMs == other.minIntervalMs
                && Float.compare(minDistanceM, other.minDistanceM) == 0;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(intervalMs);
        result = 31 * result + Long.hashCode(minIntervalMs);
        result = 31 * result + Float.hashCode(minDistanceM);
        return result;
    }

    @Override
    public String toString() {
        return "Request(intervalMs=" + intervalMs + ", minIntervalMs=" + minIntervalMs
                + ", minDistanceM=" + minDistanceM + ")";
    }
}
