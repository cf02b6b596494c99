package app.location;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the locals of flushCache between resumptions.
 */
public final class SessionSyncContinuation extends p5.c_2 {
    public String groupId;
    public String memberId;
    public cache.LocationCache group;
    public Iterator iterator;
    public List sessions;
    public int index;
    public Object result;
    public int state;
    public final LocationSender sender2;

    public SessionSyncContinuation(LocationSender sender02, p5.c_2 continuation) {
        super(continuation);
        this.sender2 = sender02;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the high bit of state and keeps the lower bits, then re-enters flushCache
        // with this object and a null first argument.
        this.state |= Integer.MIN_VALUE;
        return this.sender2.flushCache(null, this);
    }
}
