/*
 * A suspend state machine that runs one suspending call, chosen by kind, and answers that call's
 * value. invoke makes a fresh copy through create and starts it, and label records whether the
 * call is being started (0) or resumed with its result (1). When the call suspends, this object is
 * its continuation, so the outcome comes back through invokeSuspend with label 1.
 */
package app.camera;

import android.content.Context;
import app.location.LocationSender;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Deferred;

/**
 * Suspend bodies chosen by kind: 0 (the two-argument form) runs a suspend block and answers its
 * value, 4 flushes the position cache of a Context (LocationSender.flushCache), 16 awaits a Deferred.
 */
public final class SuspendDispatchLambda extends SuspendLambda implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Object target;
    public final int kind;
    private int label;

    /**
     * For kind 0, target is the block, and it is called with this lambda as its continuation.
     */
    public SuspendDispatchLambda(Function1 block, Continuation<Object> continuation) {
        this(block, continuation, 0);
    }

    public SuspendDispatchLambda(Object target, Continuation<Object> continuation, int kind) {
        super(2, continuation);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Continuation create(Object value, Continuation<?> completion) {
        // The scope argument is dropped; a copy carries only target and kind, and its label starts
        // at 0.
        return new SuspendDispatchLambda(target, (Continuation<Object>) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        return ((SuspendDispatchLambda) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a resume lands in case 1 rather than starting the call
                // again.
                label = 1;
                switch (kind) {
                    case 0:
                        result = ((Function1<Object, Object>) target).invoke(this);
                        break;
                    case 4:
                        result = LocationSender.INSTANCE.flushCache((Context) target, this);
                        break;
                    case 16:
                        result = ((Deferred<?>) target).await(this);
                        break;
                    default:
                        throw new IllegalStateException("kind " + kind);
                }
                // When the call suspended, the caller gets the marker and the value arrives later
                // through case 1.
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                // On resume, result is the call's outcome: a failure is rethrown here, and
                // anything else is answered as it is.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }
}
