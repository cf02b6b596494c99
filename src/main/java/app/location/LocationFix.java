/*
 * Immutable value for one position fix: latitude, longitude, accuracy in metres, speed in m/s and
 * a timestamp in ms, compared field by field.
 */
package app.location;

/** Ett positionsfix. */
public final class LocationFix {
    public final double lat;
    public final double lng;
    public final float accuracyM;
    public final float speedMps;
    public final long timeMs;

    public LocationFix(double lat, double lng, float accuracyM,
                       float speedMps, long timeMs) {
        this.lat = lat;
        this.lng = lng;
        this.accuracyM = accuracyM;
        this.speedMps = speedMps;
        this.timeMs = timeMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationFix)) return false;
        LocationFix other = (LocationFix) o;
        // Double.compare and Float.compare, rather than ==, make NaN fields equal to each other
        // and 0.0 differ from -0.0, which matches the hash codes below.
        return Double.compare(lat, other.lat) == 0
                && Double.compare(lng, other.lng) == 0
                && Float.compare(accuracyM, other.accuracyM) == 0
                && Float.compare(speedMps, other.speedMps) == 0
                && timeMs == other.timeMs;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal fixes always give equal hash
        // codes.
        int result = Double.hashCode(lat);
        result = 31 * result + Double.hashCode(lng);
        result = 31 * result + Float.hashCode(accuracyM);
        result = 31 * result + Float.hashCode(speedMps);
        result = 31 * result + Long.hashCode(timeMs);
        return result;
    }

    @Override
    public String toString() {
        return "Fix(lat=" + lat + ", lng=" + lng + ", accuracyM=" + accuracyM
                + ", speedMps=" + speedMps + ", timeMs=" + timeMs + ")";
    }
}
