package app.location;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the locals of flushCache between resumptions.
 */
public final class SessionSyncContinuation extends ContinuationImpl {
    public String groupId;
    public String memberId;
    public cache.LocationCache group;
    public Iterator iterator;
    public List sessions;
    public int index;
    public Object result;
    public int state;
    public final LocationSender sender;

    public SessionSyncContinuation(LocationSender sender, Continuation continuation) {
        super(continuation);
        this.sender = sender;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the high bit of state and keeps the lower bits, then re-enters flushCache
        // with this object and a null first argument.
        this.state |= Integer.MIN_VALUE;
        return this.sender.flushCache(null, this);
    }
}
