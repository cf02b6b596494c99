package heartbeat;

import android.location.Location;

import app.location.LocationReportJob;

import kotlin.coroutines.Continuation;

import se.taltazo.geoharbor.location.MotionEngine;

/** Sends a heartbeat position (kind 1, from MotionEngine.sendHeartbeat): a send with no broadcast to finish. */
public final class HeartbeatJob extends LocationReportJob {
    public HeartbeatJob(MotionEngine engine, Location location, boolean hunt, Continuation continuation, int kind) {
        super(engine, location, hunt, null, continuation);
    }
}
