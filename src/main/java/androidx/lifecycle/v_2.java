package androidx.lifecycle;

import se.taltazo.geoharbor.location.MotionEngine;

/** Small runnables by kind; kind 2 is MotionEngine's heartbeat check. */
public final class v_2 implements Runnable {
    public final MotionEngine engine;

    public v_2(int kind, MotionEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // kind 2: outside STILL every 15 s: GPS stale check and tick, then the next check.
        if (!MotionEngine.running) return;
        engine.checkGpsStale();
        engine.scheduleHeartbeatCheck();
    }
}
