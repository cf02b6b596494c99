/*
 * The signals that can wake MotionTracker, each with the label used in its transition reasons.
 */
package app.location;

/**
 * Vad som väckte motorn ur STILL.
 */
public enum TransitionTrigger {
    GEOFENCE_EXIT("geofence"),
    SIGNIFICANT_MOTION("significant motion"),
    ACCELEROMETER("accelerometer"),
    LIVE("live"),
    START("start"),
    VALIDATE("kontroll");

    public final String label;

    TransitionTrigger(String label) {
        this.label = label;
    }
}
