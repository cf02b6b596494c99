/*
 * Wraps Location.distanceBetween, which writes into an array; only its first element, the
 * distance, is read.
 */
package geo;

import android.location.Location;

/** Distance in metres between two points (Location.distanceBetween). */
public final class GeoMath {
    private GeoMath() {
    }

    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
