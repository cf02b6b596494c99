package engine;

import android.util.Log;

import app.location.EngineLogger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import se.taltazo.geoharbor.location.MotionEngine;

/**
 * Runs (on IO) when the engine enters STILL: sends the engine's decision log (EngineLogger's diag
 * rows, ending with the move to STILL) at once, since STILL stops the sends that flush it.
 */
public final class DecisionJob extends SuspendLambda implements Function2<Object, Continuation<? super Unit>, Object> {
    public final MotionEngine engine;

    public DecisionJob(MotionEngine engine, Continuation continuation, int kind) {
        super(2, continuation);
        this.engine = engine;
    }

    @Override
    public Continuation create(Object value, Continuation<?> completion) {
        return new DecisionJob(engine, completion, 0);
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        return ((DecisionJob) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            EngineLogger.instance.flushDiag(engine, true);
        } catch (Exception e) {
            Log.w("MotionEngine", "Diagnostikloggen kunde inte skickas: " + e);
        }
        return Unit.INSTANCE;
    }
}
