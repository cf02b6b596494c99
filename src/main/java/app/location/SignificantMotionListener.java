/*
 * Receives the one-shot significant-motion event for a MotionDetector, runs the detector's
 * significant-motion callback if one is set, and then re-arms the sensor through
 * requestSignificantMotion so later events also arrive.
 */
package app.location;

import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.util.Log;

public final class SignificantMotionListener extends TriggerEventListener {
    public final MotionDetector detector;

    public SignificantMotionListener(MotionDetector motionDetector) {
        super();
        this.detector = motionDetector;
    }

    @Override
    public void onTrigger(TriggerEvent event) {
        Log.d("MotionDetector", "Significant motion");
        MotionDetector detector = this.detector;
        MotionCallback callback = detector.significantMotionCallback;
        // With no callback set the event is only logged, but the sensor is still re-armed.
        if (callback != null) {
            callback.invoke();
        }
        // Trigger sensors fire once, so re-arm for the next event
        detector.requestSignificantMotion();
    }
}
