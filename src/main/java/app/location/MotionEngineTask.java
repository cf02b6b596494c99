/*
 * Performs one MotionEngine step, chosen by action, when run. Action 0 processes a periodic
 * sample. Action 1 feeds a significant-motion trigger into the decision state and applies the
 * result. Action 2 clears the pending scheduled run and refreshes if the engine is running, and
 * any other value handles stillness when the state is STILL.
 */
package app.location;

import se.taltazo.geoharbor.location.MotionEngine;

public final class MotionEngineTask implements Runnable {
    public final int action;
    public final MotionEngine engine;

    public MotionEngineTask(MotionEngine motionEngine, int i) {
        this.action = i;
        this.engine = motionEngine;
    }

    @Override
    public void run() {
        int action = this.action;
        MotionEngine motionEngine = this.engine;
        switch (action) {
            case 0:
                motionEngine.onPeriodicSample();
                return;
            case 1: {
                // The trigger is stamped with the wall-clock time; a null result means the
                // decision produced no transition.
                StateTransition stateTransition = motionEngine.decision.onTrigger(TransitionTrigger.SIGNIFICANT_MOTION, System.currentTimeMillis());
                // A wake-up that produced no transition while still is being backed off
                if (stateTransition == null && motionEngine.decision.state == MotionState.STILL) {
                    EngineLogger.instance.log(motionEngine, "wake", "significant motion ignorerad (backoff)", null);
                }
                // Called with the result whether or not it is null, and refresh follows in both
                // cases.
                motionEngine.applyTransition(stateTransition);
                motionEngine.refresh();
                return;
            }
            case 2:
                if (MotionEngine.running) {
                    // Both pending fields are cleared before refresh; when the engine is not
                    // running nothing changes.
                    motionEngine.pendingRunnable = null;
                    motionEngine.pendingScheduled = false;
                    motionEngine.refresh();
                }
                return;
            default:
                if (motionEngine.decision.state == MotionState.STILL) {
                    motionEngine.handleStill();
                }
                return;
        }
    }
}
