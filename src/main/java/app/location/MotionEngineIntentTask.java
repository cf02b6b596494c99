/*
 * Carries an Intent to MotionEngine.handleCommand as a Runnable, so the command can be posted to a
 * handler and processed on that handler's thread.
 */
package app.location;

import android.content.Intent;

import se.taltazo.geoharbor.location.MotionEngine;

/**
 * Runs handleCommand on the thread that executes this task. Both action values do the same.
 */
public final class MotionEngineIntentTask implements Runnable {
    public final int action;
    public final MotionEngine engine;
    public final Intent intent;

    public MotionEngineIntentTask(MotionEngine motionEngine, Intent intent, int i) {
        this.action = i;
        this.engine = motionEngine;
        this.intent = intent;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0: {
                MotionEngine motionEngine = this.engine;
                Intent intent = this.intent;
                // No null check here; handleCommand receives the intent exactly as captured.
                motionEngine.handleCommand(intent);
                return;
            }
            default: {
                MotionEngine motionEngine = this.engine;
                Intent intent = this.intent;
                motionEngine.handleCommand(intent);
                return;
            }
        }
    }
}
