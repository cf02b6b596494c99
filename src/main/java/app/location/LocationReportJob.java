/*
 * A one-step suspend state machine around LocationSender.sendLocation. invoke copies the job
 * through create and runs invokeSuspend. step moves from 0 to 1 before the send, so a resume after
 * a suspension skips the send and only finishes. The finally block finishes pendingResult on every
 * path except the one that hands back the suspension marker; that path leaves it open until the
 * send resumes this job.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Sends a fix accepted by LocationReceiver (or a heartbeat, see HeartbeatJob) through
 * LocationSender.sendLocation and then finishes the broadcast's PendingResult, if any, whether the
 * send succeeded, failed or threw.
 */
public class LocationReportJob extends SuspendLambda implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Context context;
    public final Location location;
    public final boolean exact;
    public final BroadcastReceiver.PendingResult pendingResult;
    private int step;

    public LocationReportJob(Context context, Location location, boolean exact,
                             BroadcastReceiver.PendingResult pendingResult, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.location = location;
        this.exact = exact;
        this.pendingResult = pendingResult;
    }

    @Override
    public Continuation create(Object value, Continuation<?> completion) {
        return new LocationReportJob(context, location, exact, pendingResult, completion);
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        return ((LocationReportJob) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Cleared only when the send suspends, so finish waits for the resume and is not run
        // twice.
        boolean finished = true;
        try {
            // On resume, a failed send throws here; the catch below logs it, and the job is still
            // finished.
            ResultKt.throwOnFailure(result);
            if (step == 0) {
                step = 1;
                if (LocationSender.INSTANCE.sendLocation(context, location, exact, this) == suspended) {
                    finished = false;
                    return suspended;
                }
            }
        } catch (Exception e) {
            Log.w("LocationSender", "Sändningen misslyckades: " + e);
        } finally {
            // A null pendingResult is skipped.
            if (finished && pendingResult != null) pendingResult.finish();
        }
        return Unit.INSTANCE;
    }
}
