package app.location;

import se.taltazo.geoharbor.location.LoneWorkerReceiver;

/**
 * Keeps result and label for resuming checkAlarmState.
 */
public final class LoneWorkerContinuation extends p5.c_2 {
    public Object result;
    public int label;
    public final LoneWorkerReceiver receiver2;

    public LoneWorkerContinuation(LoneWorkerReceiver receiver02, p5.c_2 continuation) {
        super(continuation);
        this.receiver2 = receiver02;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the high bit of label, then re-enters with this object and both other arguments
        // null.
        this.label |= Integer.MIN_VALUE;
        return this.receiver2.checkAlarmState(null, null, this);
    }
}
