package app.location;

import se.taltazo.geoharbor.location.MotionEngine;

/** MotionEngine's heartbeat check. */
public final class HeartbeatCheck implements Runnable {
    public final MotionEngine engine;

    public HeartbeatCheck(MotionEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // Outside STILL every 15 s: GPS stale check and tick, then the next check.
        if (!MotionEngine.running) return;
        engine.checkGpsStale();
        engine.scheduleHeartbeatCheck();
    }
}
