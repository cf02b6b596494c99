package heartbeat;

import android.location.Location;
import android.util.Log;

import app.location.LocationSender;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import se.taltazo.geoharbor.location.MotionEngine;

/** Sends a heartbeat position (kind 1, from MotionEngine.sendHeartbeat) through LocationSender. */
public final class HeartbeatJob extends p5.h_2 implements x5.p_2 {
    public final MotionEngine engine;
    public final Location location;
    public final boolean hunt;
    public final int kind;
    private int step;

    public HeartbeatJob(MotionEngine engine, Location location, boolean hunt, Continuation continuation, int kind) {
        super(2, continuation);
        this.engine = engine;
        this.location = location;
        this.hunt = hunt;
        this.kind = kind;
    }

    @Override
    public Continuation i(Object value, Continuation completion) {
        return new HeartbeatJob(engine, location, hunt, completion, kind);
    }

    @Override
    public Object d(Object scope, Object continuation) {
        return ((HeartbeatJob) i(scope, (Continuation) continuation)).m(Unit.INSTANCE);
    }

    @Override
    public Object m(Object result) {
        Object suspended = o5.h_2.getCOROUTINE_SUSPENDED();
        try {
            kotlin.a_2.b(result);
            if (step == 0) {
                step = 1;
                if (LocationSender.INSTANCE.sendLocation(engine, location, hunt, this) == suspended) {
                    return suspended;
                }
            }
        } catch (Exception e) {
            Log.w("MotionEngine", "Hjärtslaget kunde inte skickas: " + e);
        }
        return Unit.INSTANCE;
    }
}
