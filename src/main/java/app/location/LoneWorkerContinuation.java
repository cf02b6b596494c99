/*
 * Holds the state of LoneWorkerReceiver.checkAlarmState: invokeSuspend saves the resumed result,
 * sets the high bit of label and calls checkAlarmState again with null arguments and this object.
 */
package app.location;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import se.taltazo.geoharbor.location.LoneWorkerReceiver;

public final class LoneWorkerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LoneWorkerReceiver receiver;

    public LoneWorkerContinuation(LoneWorkerReceiver receiver, Continuation continuation) {
        super(continuation);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.checkAlarmState(null, null, this);
    }
}
