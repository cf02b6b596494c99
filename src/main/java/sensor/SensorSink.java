package sensor;

import android.content.Intent;

import app.camera.MotionStateListener;
import app.location.MotionEngineIntentTask;
import app.location.TransitionTrigger;
import se.taltazo.geoharbor.location.MotionEngine;

/** MotionDetector listeners by kind; kind 3 feeds the engine. */
public final class SensorSink implements MotionStateListener {
    public final MotionEngine engine;

    public SensorSink(int kind, MotionEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onMotionChanged(boolean moving) {
        // kind 3: the tracker's accelMoving follows the detector; motion wakes as ACCELEROMETER.
        engine.decision.accelMoving = moving;
        if (moving && MotionEngine.running) {
            Intent wake = new Intent(MotionEngine.ACTION_WAKE)
                    .putExtra("wake", TransitionTrigger.ACCELEROMETER.name());
            engine.mainHandler.post(new MotionEngineIntentTask(engine, wake, 0));
        }
    }
}
