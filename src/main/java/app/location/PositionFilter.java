package app.location;

import kotlin.Pair;
import kotlin.ranges.RangesKt;

/**
 * 2D-positionsfilter (konstant hastighet, Kalman).
 *
 * Accuracy under 1 m räknas som 1 m; positionsvariansen växer med
 * 3² m² per sekund mellan fix.
 */
public final class PositionFilter {
    /**
     * This is metres per degree of latitude. Longitude is also divided by cos(lat) in predict.
     */
    private static final double METERS_PER_DEGREE = 111_320.0;
    /** Lägsta accuracy (m) som filtret räknar med. */
    private static final float MinAccuracyMeters = 1f;

    private static final double MaxAccelerationMetersSecondSquared = 3.0;

    /** Längsta tid (s) som hastigheten extrapoleras. */
    private static final double MaxPredictionHorizonSeconds = 30.0;

    public double lat, lng;
    /** Positionsvariansen i m^2. Negativ = inget fix godkänt ännu. */
    public double variance;
    public long timeMs;
    public double vN, vE; // hastighet norr/öster, m/s

    /** Förutsagd position vid toMs utifrån senaste hastighet. */
    public Pair predict(long toMs) {
        double dt = RangesKt.coerceAtMost((toMs - timeMs) / 1000.0, MaxPredictionHorizonSeconds);
        if (dt == 0.0 || (vN == 0.0 && vE == 0.0)) {
            return new Pair(lat, lng);
        }
        double nlat = lat + vN * dt / METERS_PER_DEGREE;
        // At 60° latitude cos is 0.5, so 1 m east is twice as many degrees of longitude as 1 m
        // north is of latitude.
        double nlng = lng + vE * dt / (METERS_PER_DEGREE * Math.cos(Math.toRadians(lat)));
        return new Pair(nlat, nlng);
    }

    /**
     * Matar in ett fix och returnerar det filtrerade (lat, lng).
     */
    public Pair update(double fixLat, double fixLng, float accuracy,
                      long fixTimeMs, Float fixSpeedMps,
                      Float fixBearingDeg) {
        // Brusgolvet: accuracy under 1 m räknas som 1 m.
        float a = Math.max(accuracy, MinAccuracyMeters);
        // The first accepted fix is taken as is, with variance set to accuracy². Example: 10 m
        // gives 100 m².
        if (variance < 0) {
            lat = fixLat;
            lng = fixLng;
            variance = a * a;
            timeMs = fixTimeMs;
        } else {
            double dt = (fixTimeMs - timeMs) / 1000.0;
            // A fix that is not newer skips prediction and variance growth, so timeMs never moves
            // backwards.
            if (dt > 0) {
                Pair pred = predict(fixTimeMs);
                double plat = ((Number) pred.getFirst()).doubleValue();
                double plng = ((Number) pred.getSecond()).doubleValue();
                lat = plat; lng = plng;
                // Variance grows by 9 m² per second, so 10 s adds 90 m².
                variance += dt * MaxAccelerationMetersSecondSquared * MaxAccelerationMetersSecondSquared;
                timeMs = fixTimeMs;
            }
            double r = (double) a * a;
            // Example: variance 100 m² and accuracy 10 m give k = 0.5. The position moves halfway
            // to the fix and the variance drops to 50 m².
            double k = variance / (variance + r);
            lat += k * (fixLat - lat);
            lng += k * (fixLng - lng);
            variance *= (1 - k);
        }
        // Hastigheten används bara från 1,5 m/s.
        if (fixSpeedMps != null && fixBearingDeg != null
                && !(fixSpeedMps < 1.5f)) {
            // The velocity is replaced on every fix rather than filtered.
            double rad = Math.toRadians(fixBearingDeg);
            vN = fixSpeedMps * Math.cos(rad);
            vE = fixSpeedMps * Math.sin(rad);
        } else {
            // A missing speed or bearing also zeroes the velocity, so predict returns the last
            // position unchanged.
            vN = 0;
            vE = 0;
        }
        return new Pair(lat, lng);
    }
}
