/*
 * Streams the compass heading to a Flutter event sink between onListen and onCancel. onListen
 * registers the rotation vector sensor and, when present, the game rotation vector sensor. With
 * both sensors, rotation vector events only update a smoothed yaw offset kept in HeadingState, and
 * each game rotation event rotates the game matrix by that offset into fusedR. Without the game
 * sensor, the rotation vector matrix is copied into fusedR directly. Either way the matrix is
 * remapped for the display rotation, and the heading is read from it. A map of matrix, accuracy
 * and heading is then posted to the main thread.
 */
package heading;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import attribution.Filters;

import io.flutter.plugin.common.EventChannel.EventSink;
import channel.EventSinkImpl;
import io.flutter.plugin.common.EventChannel.StreamHandler;

import app.connectivity.DispatchRunnable;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;

import se.taltazo.geoharbor.MainActivity;

import kotlin.collections.MapsKt;

/**
 * Ström med kompassriktning från TYPE_ROTATION_VECTOR. Finns
 * TYPE_GAME_ROTATION_VECTOR används den för själva rotationen, medan
 * rotationsvektorn bara ger en filtrerad offset mot norr.
 */
public final class CompassStreamHandler implements StreamHandler, SensorEventListener {
    public final Context context;
    public final SensorManager sensorManager;
    public EventSinkImpl eventSink;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These are row-major 3x3 buffers reused across events. r comes from the rotation vector and
     * gameR from the game rotation vector. fusedR is the matrix that is output, and rSeq receives
     * the display remapping.
     */
    public final float[] r = new float[9];
    public final float[] rSeq = new float[9];
    public final float[] gameR = new float[9];
    public final float[] fusedR = new float[9];
    public final HeadingState game = new HeadingState();
    public boolean hasRotationVector;
    public boolean hasGameRotation;
    public boolean useGameRotation;
    /**
     * This is the nanosecond timestamp of the previous rotation vector event, and 0 means none
     * yet.
     */
    public long lastTimestamp;
    public int accuracy;

    public CompassStreamHandler(MainActivity context) {
        this.context = context;
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public final void onCancel(Object arguments) {
        sensorManager.unregisterListener(this);
        // Clearing the sink makes onSensorChanged drop any event still delivered after
        // unregistering.
        eventSink = null;
    }

    @Override
    public final void onListen(Object arguments, EventSink events) {
        eventSink = (EventSinkImpl) events;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            eventSink.error("NO_SENSOR", "Enheten saknar rotationsvektor-sensor");
            return;
        }
        // Filter state is reset on each listen so an earlier session's offset is not carried over.
        hasRotationVector = false;
        hasGameRotation = false;
        lastTimestamp = 0;
        game.heading = null; game.stableTime = 0.0; game.stable = false;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

        // Finns ingen GAME_ROTATION_VECTOR används rotationsvektorn direkt.
        Sensor gameRot = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        useGameRotation = gameRot != null;
        if (gameRot != null) {
            sensorManager.registerListener(this, gameRot, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only accuracy changes of the rotation vector sensor are kept, and this value is sent
        // with every heading.
        if (sensor != null && sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) this.accuracy = accuracy;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event == null) return;
        EventSinkImpl events = eventSink;
        if (events == null) return;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                SensorManager.getRotationMatrixFromVector(r, event.values);
                hasRotationVector = true;
                if (useGameRotation) {
                    // Rotationsvektorn uppdaterar bara offseten mot norr; riktningen
                    // skickas när spelrotationen uppdateras.
                    if (hasGameRotation) {
                        // The time step is in seconds, taken from nanosecond timestamps. The first
                        // event gets 0, so that step applies no smoothing.
                        double dt = lastTimestamp == 0L ? 0.0 : (event.timestamp - lastTimestamp) / 1e9;

                        // Viktat medelvärde av vinkelskillnaden mellan matrisernas kolumner.
                        double sinSum = 0.0;
                        double cosSum = 0.0;
                        for (int j = 0; j < 3; j++) {
                            double rx = r[j];
                            double ry = r[3 + j];
                            double gx = gameR[j];
                            double gy = gameR[3 + j];
                            // Each column is compared by its horizontal direction in both
                            // matrices. It is weighted by the product of the horizontal lengths,
                            // so near-vertical columns count little, and weights under 1e-6 are
                            // skipped.
                            double weight = Math.hypot(gx, gy) * Math.hypot(rx, ry);
                            if (!(weight < 1e-06)) {
                                double diff = Math.toRadians(Math.toDegrees(Math.atan2(rx, ry))
                                        - Math.toDegrees(Math.atan2(gx, gy)));
                                sinSum += Math.sin(diff) * weight;
                                cosSum += Math.cos(diff) * weight;
                            }
                        }
                        Double offset;
                        // If the weighted vectors cancel, the mean angle is undefined and the
                        // filter is left as it is. For example, column differences of 10 degrees
                        // each give an offset of 10.
                        if (Math.hypot(sinSum, cosSum) < 1e-06) {
                            offset = null;
                        } else {
                            offset = Math.toDegrees(Math.atan2(sinSum, cosSum));
                        }
                        if (offset != null) {
                            Double current = game.heading;
                            if (current == null) {
                                game.heading = offset;
                            } else {
                                // Skillnad normaliserad till (-180, 180].
                                double delta = (offset - current) % 360.0;
                                if (delta > 180.0) {
                                    delta -= 360.0;
                                }
                                if (delta <= -180.0) {
                                    delta += 360.0;
                                }
                                double stableTime;
                                // stableTime counts the seconds during which the offset disagrees
                                // with the filtered value by more than 15 degrees. It resets to 0
                                // once they agree again.
                                if (Math.abs(delta) > 15.0) {
                                    stableTime = game.stableTime + dt;
                                } else {
                                    stableTime = 0.0;
                                }
                                game.stableTime = stableTime;
                                // After 4 seconds of persistent disagreement, fast tracking is
                                // switched on until the two are within 2 degrees.
                                if (stableTime >= 4.0) {
                                    game.stable = true;
                                }
                                if (game.stable && Math.abs(delta) < 2.0) {
                                    game.stable = false;
                                }
                                // Tidskonstant för den exponentiella utjämningen.
                                double tau = game.stable ? 1.5 : game.stableTime > 0.0 ? 30.0 : 5.0;
                                // The blend factor is 1 - exp(-dt/tau), with tau 1.5 while fast
                                // tracking, 30 while a large disagreement is still short-lived,
                                // and 5 otherwise. For example, current 10, delta 20, dt 1 and tau
                                // 5 give about 10 + 0.181*20 = 13.6. The result is then wrapped
                                // back into (-180, 180].
                                double next = ((1.0 - Math.exp(-Filters.atMost(dt, 1.0) / tau)) * delta + current) % 360.0;
                                if (next > 180.0) {
                                    next -= 360.0;
                                }
                                game.heading = next <= -180.0 ? next + 360.0 : next;
                            }
                        }
                    }
                    // The timestamp advances on every rotation vector event in this mode, even
                    // before any game rotation data exists.
                    lastTimestamp = event.timestamp;
                    return;
                }
                // Without a game rotation sensor, the rotation vector matrix is output as it is.
                System.arraycopy(r, 0, fusedR, 0, 9);
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                SensorManager.getRotationMatrixFromVector(gameR, event.values);
                hasGameRotation = true;
                // Nothing is emitted until both sensors have reported and the offset has a value.
                if (!hasRotationVector || game.heading == null) {
                    return;
                }
                // Vrid spelrotationen kring z-axeln med den filtrerade offseten.
                Double magnetic = game.heading;
                double br = Math.toRadians(magnetic != null ? magnetic : 0.0);
                float c = (float) Math.cos(br);
                float s = (float) Math.sin(br);
                // Rows 0 and 1 are rotated about the world z axis by the offset angle, and row 2
                // is copied. This aligns the game orientation with the rotation vector's north.
                for (int j = 0; j < 3; j++) {
                    float g0 = gameR[j];
                    float g1 = gameR[3 + j];
                    fusedR[j] = c * g0 + s * g1;      // rad 0  (world-x)
                    fusedR[3 + j] = -s * g0 + c * g1; // rad 1  (world-y)
                    fusedR[6 + j] = gameR[6 + j];     // rad 2  (world-z)
                }
                break;
            default:
                return;
        }

        Display display = context.getDisplay();
        int rotation = display != null ? display.getRotation() : Surface.ROTATION_0;

        // Anpassa matrisen efter skärmens rotation.
        float[] matrixToUse;
        // The remapping writes into rSeq, so fusedR is not changed by it.
        switch (rotation) {
            case Surface.ROTATION_90:
                // X = Y, Y = -X
                SensorManager.remapCoordinateSystem(fusedR, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, rSeq);
                matrixToUse = rSeq;
                break;
            case Surface.ROTATION_180:
                // X = -X, Y = -Y
                SensorManager.remapCoordinateSystem(fusedR, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, rSeq);
                matrixToUse = rSeq;
                break;
            case Surface.ROTATION_270:
                // X = -Y, Y = X
                SensorManager.remapCoordinateSystem(fusedR, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, rSeq);
                matrixToUse = rSeq;
                break;
            default:
                matrixToUse = fusedR;
                break;
        }

        // The azimuth comes from the device y-axis column projected onto world rows 0 and 1. The
        // heading moves it from (-180, 180] to [0, 360), so -90 becomes 270.
        double azimuth = Math.toDegrees(Math.atan2(matrixToUse[1], matrixToUse[4]));
        double heading = (azimuth + 360) % 360;

        // The matrix is sent as nine doubles in row-major order.
        ArrayList<Double> m = new ArrayList<>(matrixToUse.length);
        for (float value : matrixToUse) {
            m.add((double) value);
        }
        Map map = MapsKt.mapOf(new Pair[] {
                new Pair("m", m),
                new Pair("accuracy", accuracy),
                new Pair("heading", heading)
        });
        // The sink and map are posted to the main-looper handler, so the sink is called from the
        // main thread.
        handler.post(new DispatchRunnable(19, events, map));
    }

}
