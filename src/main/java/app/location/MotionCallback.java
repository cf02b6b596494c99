/*
 * Forwards a motion event to the MotionEngine by posting a MotionEngineTask on the engine's main
 * handler, so the engine handles it on that handler's thread rather than on the caller's. Action 0
 * posts task 0, and any other value posts task 1.
 */
package app.location;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import se.taltazo.geoharbor.location.MotionEngine;

public final class MotionCallback implements Function0<Unit> {
    // 0: periodic sample check, 1: significant motion
    public final int action;
    public final MotionEngine engine;

    public MotionCallback(MotionEngine engine, int action) {
        this.action = action;
        this.engine = engine;
    }

    @Override
    public final Unit invoke() {
        switch (this.action) {
            case 0:
                engine.mainHandler.post(new MotionEngineTask(engine, 0));
                return Unit.INSTANCE;
            default:
                engine.mainHandler.post(new MotionEngineTask(engine, 1));
                return Unit.INSTANCE;
        }
    }
}
