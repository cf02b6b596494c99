package engine;

import android.util.Log;

import app.location.EngineLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import se.taltazo.geoharbor.location.MotionEngine;

/**
 * Runs (on IO) when the engine enters STILL: sends the engine's decision log (EngineLogger's diag
 * rows, ending with the move to STILL) at once, since STILL stops the sends that flush it.
 */
public final class DecisionJob extends p5.h_2 implements x5.p_2 {
    public final MotionEngine engine;

    public DecisionJob(MotionEngine engine, Continuation continuation, int kind) {
        super(2, continuation);
        this.engine = engine;
    }

    @Override
    public Continuation i(Object value, Continuation completion) {
        return new DecisionJob(engine, completion, 0);
    }

    @Override
    public Object d(Object scope, Object continuation) {
        return ((DecisionJob) i(scope, (Continuation) continuation)).m(Unit.INSTANCE);
    }

    @Override
    public Object m(Object result) {
        kotlin.a_2.b(result);
        try {
            EngineLogger.instance.flushDiag(engine, true);
        } catch (Exception e) {
            Log.w("MotionEngine", "Diagnostikloggen kunde inte skickas: " + e);
        }
        return Unit.INSTANCE;
    }
}
