/*
 * Classifies the device as moving or still from three-axis sensor readings and reports changes.
 * onSensorChanged keeps about 20 s of samples, each the distance of a reading's magnitude from
 * standard gravity, and computes their root mean square. A high value marks motion at once, while
 * a low value must last 120 s before stillness is reported; setMoving passes only real changes to
 * the listener. The periodic callback fires at most once every 20 s, and requestSignificantMotion
 * arms the one-shot trigger sensor whose listener runs the significant-motion callback.
 */
package app.location;

import app.camera.MotionStateListener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Iterator;

public final class MotionDetector implements SensorEventListener {
    public MotionCallback periodicCallback;
    public MotionCallback significantMotionCallback;
    public SensorManager sensorManager;
    public Sensor significantMotionSensor;
    /**
     * Time in ms when the current low-value run began, or 0 while no such run is open.
     */
    public long stillSince;
    /**
     * Starts at 0, so the first sample that gets past the five-sample check fires the periodic
     * callback.
     */
    public long lastCallbackTime;
    public final MotionStateListener listener;
    // Recent samples as (timestamp, deviation from gravity) pairs
    public final kotlin.collections.ArrayDeque samples;
    public final SignificantMotionListener triggerListener;
    /**
     * Volatile so reads from other threads see the latest value; it starts true, so motion is
     * assumed until stillness is confirmed.
     */
    public volatile boolean moving;

    public MotionDetector(Context context, MotionStateListener listener) {
        this.listener = listener;
        this.samples = new kotlin.collections.ArrayDeque();
        this.triggerListener = new SignificantMotionListener(this);
        this.moving = true;
    }

    public final void requestSignificantMotion() {
        // Does nothing without a sensor or a manager; a registration failure is logged and
        // ignored.
        Sensor sensor = this.significantMotionSensor;
        if (sensor == null) {
            return;
        }

        try {
            SensorManager sensorManager = this.sensorManager;
            if (sensorManager != null) {
                sensorManager.requestTriggerSensor(this.triggerListener, sensor);
            }
        } catch (Exception e) {
            Log.w("MotionDetector", "Kunde inte registrera significant motion: " + e);
        }
    }

    public final void setMoving(boolean moving) {
        // Only a real change is logged and reported; repeated calls with the same value do
        // nothing.
        if (moving != this.moving) {
            this.moving = moving;
            if (moving) {
                Log.d("MotionDetector", "Rörelse upptäckt");
            } else {
                Log.d("MotionDetector", "Stillhet bekräftad");
            }
            this.listener.onMotionChanged(moving);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: a reading of (0, 0, 9.81) has magnitude 9.81 and a deviation of about 0.0034; a
        // device at rest stays near 0, and shaking raises it.
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        float deviation = Math.abs(magnitude - 9.80665f);
        boolean isMotion = true;

        long now = System.currentTimeMillis();
        this.samples.addLast(new kotlin.Pair(now, deviation));
        // Drops samples older than 20 s from the head; the deque stays in time order because
        // samples are only appended with the current time.
        while (!this.samples.isEmpty()) {
            kotlin.Pair headEntry = (kotlin.Pair) this.samples.first();
            // 20_000L keeps roughly 20s of samples
            if (now - ((Number) headEntry.getFirst()).longValue() > 20_000L) {
                this.samples.removeFirst();
            } else {
                break;
            }
        }

        // Fewer than five samples in the window give no decision and no periodic callback.
        if (this.samples.size() < 5) {
            return;
        }

        Iterator iterator = this.samples.iterator();
        float sum = 0f;
        while (iterator.hasNext()) {
            kotlin.Pair element = (kotlin.Pair) iterator.next();
            float kVal = ((Number) element.getSecond()).floatValue();
            sum += kVal * kVal;
        }
        // Example: five deviations of 0.5 give a mean square of 0.25 and an RMS of 0.5, which is
        // at least 0.35 and so means motion; five of 0.1 give an RMS of 0.1, which is at most 0.18
        // and starts or continues the still timer.
        float average = sum / this.samples.size();
        float rms = (float) Math.sqrt(average);

        // 0.35f motion threshold in m/s^2
        if (rms >= 0.35f) {
            // Any motion closes the still run, so the next quiet stretch counts from zero.
            this.stillSince = 0L;
            this.setMoving(isMotion);
        } else if (rms <= 0.18f) {
            // 0.18f stillness threshold in m/s^2
            if (this.stillSince == 0L) {
                this.stillSince = now;
            }

            // An RMS between 0.18 and 0.35 leaves the state and the timer unchanged. Stillness is
            // reported once a run started at t reaches t+120000.
            long stillMillis = now - this.stillSince;
            if (stillMillis >= 120_000L) {
                // 120_000L still-threshold in milliseconds
                isMotion = false;
                this.setMoving(isMotion);
            }
        }

        // 20_000L periodic callback interval in milliseconds
        long timeSinceCallback = now - this.lastCallbackTime;
        if (timeSinceCallback >= 20_000L) {
            this.lastCallbackTime = now;
            MotionCallback callback = this.periodicCallback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
