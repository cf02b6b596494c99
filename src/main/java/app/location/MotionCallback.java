package app.location;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import se.taltazo.geoharbor.location.MotionEngine;

/**
 * Posts sensor-side callbacks to the engine handler. Action 0 maps to task 0 and any other value
 * to task 1.
 */
public final class MotionCallback implements Function0<Unit> {
    // 0: periodic sample check, 1: significant motion
    public final int action;
    public final MotionEngine engine;

    public MotionCallback(MotionEngine motionEngine, int i) {
        this.action = i;
        this.engine = motionEngine;
    }

    @Override
    public final Unit invoke() {
        switch (this.action) {
            case 0:
                MotionEngine motionEngine = this.engine;
                // Posting keeps engine work off the sensor callback thread and in handler order.
                motionEngine.mainHandler.post(new MotionEngineTask(motionEngine, 0));
                return Unit.INSTANCE;
            default:
                MotionEngine motionEngine_2 = this.engine;
                motionEngine_2.mainHandler.post(new MotionEngineTask(motionEngine_2, 1));
                return Unit.INSTANCE;
        }
    }
}
