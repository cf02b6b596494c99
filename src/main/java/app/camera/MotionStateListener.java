package app.camera;

/** Hears MotionDetector's moving/still changes (not every sample). */
public interface MotionStateListener {
    void onMotionChanged(boolean moving);
}
