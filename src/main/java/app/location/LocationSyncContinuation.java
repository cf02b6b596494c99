package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the locals of sendLocation across suspension points, including the session loop state and
 * the upload outcome.
 */
public final class LocationSyncContinuation extends p5.c_2 {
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
    public final LocationSender sender2;

    public LocationSyncContinuation(LocationSender sender02, p5.c_2 continuation) {
        super(continuation);
        this.sender2 = sender02;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the high bit of flags and keeps the lower bits, then re-enters sendLocation with
        // this object, null context and location, and false.
        this.flags |= Integer.MIN_VALUE;
        return this.sender2.sendLocation((Context) null, (Location) null, false, this);
    }
}
