/*
 * Holds the state of the suspending LocationSender.sendLocation. Its fields keep that method's
 * locals across suspension points. invokeSuspend stores the resumed result, sets the high bit of
 * flags and calls sendLocation again with null arguments and this object, so the call resumes from
 * its saved state.
 */
package app.location;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class LocationSyncContinuation extends ContinuationImpl {
    public SharedPreferences prefs;
    public int arg;
    public Context ctx;
    public Location location;
    public int index;
    public int flags;
    public int retries;
    public List sessions;
    public Session session;
    public JSONObject payload;
    public int count;
    public Iterator iterator;
    public String token;
    public String groupId;
    public cache.LocationCache device;
    public boolean success;
    public Object result;
    public final LocationSender sender;

    public LocationSyncContinuation(LocationSender sender, Continuation continuation) {
        super(continuation);
        this.sender = sender;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the lower bits as they
        // were.
        this.flags |= Integer.MIN_VALUE;
        return this.sender.sendLocation(null, null, false, this);
    }
}
