/*
 * Runs one of many small deferred actions, chosen by the task id given at construction, on a
 * receiver object with one argument. Callers pair an id with matching receiver and argument types,
 * and run() casts both to the types that id expects. Several ids chain into each other:
 * processing-request callbacks (1 to 4) assert the main thread and then hand work to the pipeline
 * executor as task 6, task 7 or a PipelineTask. Task 0 carries connectivity transport lists from
 * ConnectivityStreamHandler and NetworkMonitor to the Flutter sink. Task 21 feeds a location fix
 * through the motion state machine, and the remaining ids cover surfaces, sessions and observers.
 */
package app.connectivity;

import callbacks.LiveValueSource;
import callbacks.PigeonMessageChannel;
import callbacks.PipelineTask;

import geo.GeoMath;
import app.camera2.GuardedRunner;

import app.location.EngineLogger;
import app.location.LocationFix;
import app.location.MotionState;
import app.location.MotionTracker;
import app.location.StateTransition;
import app.location.TransitionTrigger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.location.Location;
import android.util.Log;
import android.view.Surface;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.z_2;

import camera.pigeon.PigeonFileWriter;
import camera.pigeon.PigeonResponse;

import imaging.ImageProxy;
import imaging.ProcessingException;
import imaging.ProcessingResult;
import imaging.SurfaceKey;

import output.OutputFileResults;

import kotlin.NoWhenBranchMatchedException;

import androidx.core.util.Preconditions;

import coroutines.CancellableContinuation;

import androidx.core.content.res.ResourcesCompat;

import processing.ProcessingPipeline;
import processing.ProcessingQueue;
import processing.ProcessingRequest;
import processing.RequestState;

import results.CallResult;

import id.flutter.flutter_background_service.BackgroundService;

import session.CameraSession;
import session.DeferrableSurface;
import session.LiveValue;
import session.ObserverHost;
import session.ResultCallback;
import session.ResultHolder;
import session.SessionObserver;
import session.SessionRegistry;
import session.SurfaceSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

import futures.ValueCallback;

import engine.EngineRef;

import capture.CaptureSequenceHolder;
import capture.StringHelper;

import androidx.camera.core.Logger;

import androidx.camera.core.impl.utils.Threads;

import org.json.JSONObject;

import push.PushDispatcher;

import text.TextJoiner;

import se.taltazo.geoharbor.location.MotionEngine;

import capturesession.CaptureCallback;
import capturesession.CaptureInfo;

import androidx.core.util.Consumer;

import surfaces.SurfaceRegistry;

import io.flutter.plugin.common.EventChannel.EventSink;

import functions.ResultChannel;

import tasks.BlockingTask;

import kotlin.jvm.internal.Intrinsics;
import checks.OnceGate;

/**
 * Small task posted to an executor or handler; {@code taskId} selects which action runs
 * on {@code receiver} with {@code argument}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); any id outside the listed cases falls to the default branch,
     * which treats the receiver as a GuardedRunner.
     */
    public final int taskId;
    /**
     * Cast inside run() to the type the task id requires, so a wrong pairing fails with
     * ClassCastException only when the task runs, not when it is built.
     */
    public final Object receiver;
    public final Object argument;

    public DispatchRunnable(int taskId, Object receiver, Object argument) {
        this.taskId = taskId;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Every branch ends in a return or a throw, so no case falls through into the next one,
     * including the default placed mid-switch; the order of the labels has no effect.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 19:
                ((EventSink) this.receiver).success(this.argument);
                return;
            // Shuts the push engine down only if the static engine is still this very reference
            // and never started; if another engine replaced it or it started, nothing happens.
            case 22:
                EngineRef engineRef = (EngineRef) this.receiver;
                Context context = (Context) this.argument;
                if (PushDispatcher.engine == engineRef && !PushDispatcher.engineStarted) {
                    EngineLogger.instance.log(context, "push", "huvudl\u00f6s motor blev aldrig klar", null);
                    PushDispatcher.shutdown();
                    return;
                }
                return;
            // Failure callback: on an aborted request it does nothing; otherwise the error travels
            // to the pipeline executor as task 6, which hands it to the pipeline callback.
            case 4:
                ProcessingRequest processingRequest = (ProcessingRequest) this.receiver;
                ProcessingException exc = (ProcessingException) this.argument;
                Logger.w("ProcessingRequest", "onProcessFailure: request ID = " + processingRequest.requestId, exc);
                RequestState requestState = processingRequest.requestState;
                Threads.checkMainThread();
                if (!requestState.aborted) {
                    // Throws IllegalStateException when the capture future is not done, so a
                    // failure cannot complete a request before its image-captured step.
                    Preconditions.checkState(requestState.captureFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
                    requestState.markComplete();
                    Threads.checkMainThread();
                    ProcessingPipeline processingPipeline = requestState.pipeline;
                    // The error callback is moved off the main thread onto the pipeline executor;
                    // markComplete runs first, on the main thread.
                    processingPipeline.executor.execute(new DispatchRunnable(6, processingPipeline, (Object) exc));
                    return;
                }
                return;
            case 14:
                ResultHolder resultHolder = (ResultHolder) this.receiver;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                try {
                    // keeps the checked exceptions of the catch below declared
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    // On success the value goes to onResult; the catch below routes either checked
                    // exception to onError instead, so exactly one of the two callbacks is called.
                    resultCallback.onResult(resultHolder.result.value);
                    return;
                } catch (ExecutionException | InterruptedException e) {
                    resultCallback.onError(e);
                    return;
                }
            // When no current value exists yet the callback is never called, unlike task 17, which
            // reports an exception in that case.
            case 16:
                LiveValueSource liveValueSource = (LiveValueSource) this.receiver;
                ResultCallback resultCallback2 = (ResultCallback) this.argument;
                Object current = ((z_2) liveValueSource.liveData).d();
                if (current != null) {
                    resultCallback2.onResult(((LiveValue) current).value);
                    return;
                }
                return;
            default:
                final GuardedRunner guardedRunner = (GuardedRunner) this.receiver;
                Runnable runnable = (Runnable) this.argument;
                // The flag lets code run by the runnable see that it is inside this runner on the
                // current thread.
                ThreadLocal threadLocal = guardedRunner.executing;
                threadLocal.set(Boolean.TRUE);
                try {
                    runnable.run();
                    return;
                } finally {
                    // Removed in finally so a throwing runnable does not leave the flag set on a
                    // reused thread.
                    threadLocal.remove();
                }
            case 20:
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                try {
                    ((BlockingTask) this.receiver).run();
                    return;
                } finally {
                    // Counted down even when the task throws, so a thread waiting on the latch is
                    // always released.
                    countDownLatch.countDown();
                }
            case 15:
                final DeferrableSurface deferrableSurface = (DeferrableSurface) this.receiver;
                final String stackTrace = (String) this.argument;
                try {
                    // Blocks until the surface's termination future completes; success decrements
                    // the shared used count and logs both counts.
                    deferrableSurface.terminationFuture.get();
                    deferrableSurface.logCounts(DeferrableSurface.usedCount.decrementAndGet(), DeferrableSurface.totalCount.get(), "Surface terminated");
                    return;
                } catch (Exception e2) {
                    // The stack trace given as the argument is logged so the place that created
                    // the surface can be found; the exception thrown next reads the closed flag
                    // and use count under the surface's lock.
                    Logger.e("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
                    synchronized (deferrableSurface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, deferrableSurface.closed, Integer.valueOf(deferrableSurface.useCount)), e2);
                    }
                }
            // Removes every registry entry whose key id equals the id of any key in the set, not
            // only equal keys; for example, two entries sharing id "a" are both dropped for one
            // key with id "a".
            case 10:
                SurfaceSet surfaceSet = (SurfaceSet) this.receiver;
                Set keys = (Set) this.argument;
                SurfaceRegistry surfaceRegistry = surfaceSet.registry;
                Threads.checkMainThread();
                synchronized (surfaceRegistry.lock) {
                    for (SurfaceKey surfaceKey : (Set<SurfaceKey>) keys) {
                        // collected first so the map is not changed while its key set is iterated
                        ArrayList matches = new ArrayList<>();
                        for (Object candidate : ((HashMap) surfaceRegistry.surfaces).keySet()) {
                            if (((SurfaceKey) candidate).id.equals(surfaceKey.id)) {
                                matches.add(candidate);
                            }
                        }
                        for (Object match : matches) {
                            ((HashMap) surfaceRegistry.surfaces).remove((SurfaceKey) match);
                        }
                    }
                }
                return;
            case 6:
                ProcessingPipeline processingPipeline2 = (ProcessingPipeline) this.receiver;
                ProcessingException exc2 = (ProcessingException) this.argument;
                PigeonMessageChannel pigeonMessageChannel = processingPipeline2.callback;
                // The error is delivered only when a callback is set. Otherwise an
                // IllegalStateException with the message shown is thrown.
                if (pigeonMessageChannel != null) {
                    pigeonMessageChannel.onError(exc2);
                    return;
                } else {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
            case 25:
                ((ResourcesCompat.FontCallback) this.receiver).onFontRetrieved((Typeface) this.argument);
                return;
            // Throws NullPointerException if the callback or the results are null; the file
            // written is the callback's response at its output file's absolute path.
            case 7:
                ProcessingPipeline processingPipeline3 = (ProcessingPipeline) this.receiver;
                OutputFileResults outputFileResults = (OutputFileResults) this.argument;
                PigeonMessageChannel pigeonMessageChannel2 = processingPipeline3.callback;
                Objects.requireNonNull(pigeonMessageChannel2);
                Objects.requireNonNull(outputFileResults);
                PigeonFileWriter.write(((File) pigeonMessageChannel2.outputFile).getAbsolutePath(), (PigeonResponse) pigeonMessageChannel2.response);
                return;
            case 18:
                // The entry's key is the callback that receives the live value.
                Map.Entry entry = (Map.Entry) this.receiver;
                LiveValue liveValue = (LiveValue) this.argument;
                ((ResultCallback) entry.getKey()).onResult(liveValue.value);
                return;
            case 24:
                ((Consumer<ProcessingResult>) this.receiver).accept((ProcessingResult) this.argument);
                return;
            case 0:
                ConnectivityStreamHandler streamHandler = (ConnectivityStreamHandler) this.receiver;
                ArrayList arrayList = (ArrayList) this.argument;
                EventSink eventSink = streamHandler.sink;
                // onCancel clears the sink, so a list posted after it is dropped, as
                // ConnectivityStreamHandler.onReceive drops a broadcast.
                if (eventSink != null) {
                    eventSink.success(arrayList);
                }
                return;
            // Postview bitmaps do not mark the request complete, so the request stays open for its
            // final result; an aborted request drops the bitmap.
            case 1:
                ProcessingRequest processingRequest2 = (ProcessingRequest) this.receiver;
                Bitmap bitmap = (Bitmap) this.argument;
                Logger.d("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + processingRequest2.requestId);
                RequestState requestState2 = processingRequest2.requestState;
                Threads.checkMainThread();
                if (!requestState2.aborted) {
                    ProcessingPipeline processingPipeline4 = requestState2.pipeline;
                    processingPipeline4.executor.execute(new PipelineTask(1, processingPipeline4, bitmap));
                }
                return;
            case 2:
                ProcessingRequest processingRequest3 = (ProcessingRequest) this.receiver;
                ImageProxy imageProxy = (ImageProxy) this.argument;
                Logger.d("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + processingRequest3.requestId);
                RequestState requestState3 = processingRequest3.requestState;
                Threads.checkMainThread();
                if (requestState3.aborted) {
                    // Closing the image on an aborted request releases its buffer, since no later
                    // stage will receive it.
                    imageProxy.close();
                    return;
                }
                Preconditions.checkState(requestState3.captureFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
                requestState3.markComplete();
                ProcessingPipeline processingPipeline5 = requestState3.pipeline;
                // PipelineTask 3 carries the image; task 3 below is the output-file counterpart,
                // which continues as task 7.
                processingPipeline5.executor.execute(new PipelineTask(3, processingPipeline5, imageProxy));
                return;
            case 8:
                ((CancellableContinuation) this.receiver).resume((CallResult) this.argument, Unit.INSTANCE);
                return;
            case 26:
                CaptureSequenceHolder captureSequenceHolder = (CaptureSequenceHolder) this.receiver;
                captureSequenceHolder.callback.onCaptureSequenceAborted((CameraCaptureSession) this.argument, -1);
                return;
            case 5:
                ProcessingQueue processingQueue = (ProcessingQueue) this.receiver;
                processingQueue.pendingRequests.remove((RequestState) this.argument);
                return;
            case 28:
                Surface surface = (Surface) this.receiver;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                surface.release();
                surfaceTexture.release();
                return;
            case 12:
                final ObserverHost observerHost = (ObserverHost) this.receiver;
                final SessionObserver sessionObserver = (SessionObserver) this.argument;
                observerHost.lifecycle().removeObserver(sessionObserver);
                return;
            // File-based final result: follows the same abort and capture-done checks as task 2,
            // then passes the results to the pipeline executor as task 7.
            case 3:
                ProcessingRequest processingRequest4 = (ProcessingRequest) this.receiver;
                OutputFileResults outputFileResults2 = (OutputFileResults) this.argument;
                Logger.d("ProcessingRequest", "onFinalResult(OutputFileResults): request ID = " + processingRequest4.requestId);
                RequestState requestState4 = processingRequest4.requestState;
                Threads.checkMainThread();
                if (requestState4.aborted) {
                    return;
                }
                Preconditions.checkState(requestState4.captureFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
                requestState4.markComplete();
                ProcessingPipeline processingPipeline6 = requestState4.pipeline;
                processingPipeline6.executor.execute(new DispatchRunnable(7, processingPipeline6, (Object) outputFileResults2));
                return;
            case 9:
                BackgroundService.a((BackgroundService) this.receiver, (JSONObject) this.argument);
                return;
            case 27:
                ((CaptureCallback) this.receiver).onCapture((CaptureInfo) this.argument);
                return;
            // Removes one session under the registry lock; when the last one goes, the release
            // completer is completed with null and both completer and future fields are cleared.
            case 13:
                SessionRegistry sessionRegistry = (SessionRegistry) this.receiver;
                CameraSession cameraSession = (CameraSession) this.argument;
                synchronized (sessionRegistry.lock) {
                    sessionRegistry.sessions.remove(cameraSession);
                    if (sessionRegistry.sessions.isEmpty()) {
                        sessionRegistry.releaseCompleter.set(null);
                        sessionRegistry.releaseCompleter = null;
                        sessionRegistry.releaseFuture = null;
                    }
                }
                return;
            case 11:
                final CameraSession cameraSession2 = (CameraSession) this.receiver;
                final a0_2 observer = (a0_2) this.argument;
                cameraSession2.host().lifecycle().observe(observer);
                return;
            // Handles one location fix, and only while the static running flag is set; otherwise
            // the fix is dropped with no state change and no heartbeat rescheduling.
            case 21:
                final MotionEngine motionEngine = (MotionEngine) this.receiver;
                final Location location = (Location) this.argument;
                if (MotionEngine.running) {
                    // A fix without accuracy gets 999 m, which fails both 40 m tests below, so it
                    // updates lastFixMs but neither trips the geofence nor feeds the state
                    // machine.
                    float accuracy = location.hasAccuracy() ? location.getAccuracy() : 999.0f;
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    boolean hasSpeed = location.hasSpeed();
                    float speed = location.getSpeed();
                    boolean hasSpeedAccuracy = location.hasSpeedAccuracy();
                    float speedAccuracyMetersPerSecond = location.getSpeedAccuracyMetersPerSecond();
                    // an unreported speed or one within its own accuracy counts as standing still
                    if (!hasSpeed || (hasSpeedAccuracy && speed <= speedAccuracyMetersPerSecond)) {
                        speed = 0.0f;
                    }
                    long time = location.getTime();
                    LocationFix locationFix = new LocationFix(latitude, longitude, accuracy, speed, time);
                    // Recorded for every fix handled while running, including inaccurate ones.
                    motionEngine.lastFixMs = System.currentTimeMillis();
                    // The GNSS warning is cleared only by a fix from the "gps" provider, and it is
                    // logged once when cleared.
                    if (motionEngine.gpsWarned && Intrinsics.areEqual(location.getProvider(), "gps")) {
                        motionEngine.gpsWarned = false;
                        EngineLogger.instance.log(motionEngine, "gnss", "GPS-fixar kommer igen", accuracy);
                    }
                    MotionTracker motionTracker = motionEngine.decision;
                    // throwUninitializedPropertyAccessException always throws, so the following
                    // throw null is never reached; the same pattern guards each later read of
                    // decision.
                    if (motionTracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("decision");
                        throw null;
                    }
                    // Soft geofence while still: radius is the larger of 100 m and twice the
                    // reference accuracy; a 30 m reference gives 100 m, a 70 m one gives 140 m, so
                    // a fix 120 m away exits only in the first case.
                    if (motionTracker.state == MotionState.STILL && accuracy <= 40.0f) {
                        LocationFix locationFix2 = motionTracker.referenceFix;
                        if (locationFix2 != null) {
                            float max = Math.max(100.0f, locationFix2.accuracyM * 2.0f);
                            float distanceM = GeoMath.distance(locationFix2.lat, locationFix2.lng, latitude, longitude);
                            if (distanceM > max) {
                                Log.d("MotionEngine", "Mjukvarugeofence \u00f6verskriden: " + ((int) distanceM) + " m > " + ((int) max) + " m");
                                MotionTracker motionTracker2 = motionEngine.decision;
                                if (motionTracker2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("decision");
                                    throw null;
                                }
                                // The GEOFENCE_EXIT transition is applied at once, before the
                                // regular state step below.
                                motionEngine.applyTransition(motionTracker2.onTrigger(TransitionTrigger.GEOFENCE_EXIT, System.currentTimeMillis()));
                            }
                        }
                    }
                    // Read again after the geofence step, so the switch below works on the tracker
                    // as it stands after any transition just applied.
                    MotionTracker tracker = motionEngine.decision;
                    if (tracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("decision");
                        throw null;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    StateTransition transition;
                    // fixes less accurate than 40 m do not feed the state machine
                    if (!(accuracy > 40.0f)) {
                        // Speed and candidate fix are stored for every accepted fix before the
                        // state branch is chosen.
                        tracker.speedMps = speed;
                        tracker.stillCandidateFix = locationFix;
                        int ordinal = tracker.state.ordinal();
                        // In this state the first accepted fix becomes the rest reference.
                        // Movement starts when the distance from it exceeds the larger of
                        // stillRadiusM and 1.5 times the summed accuracies; reference 10 m and fix
                        // 20 m give 45 m, unless stillRadiusM is larger.
                        if (ordinal == 0) {
                            LocationFix restFix = tracker.referenceFix;
                            if (restFix == null) {
                                tracker.referenceFix = locationFix;
                                transition = null;
                            } else if (MotionTracker.distanceM(restFix, locationFix) > Math.max(tracker.profile.stillRadiusM, (restFix.accuracyM + accuracy) * 1.5f)) {
                                transition = tracker.startMoving(locationFix, currentTimeMillis,
                                        StringHelper.wrap((int) MotionTracker.distanceM(restFix, locationFix), "passiv fix ", " m fr\u00e5n viloplatsen"));
                            } else {
                                // A closer fix that is more accurate replaces the reference,
                                // sharpening the rest point without moving state.
                                if (accuracy < restFix.accuracyM) {
                                    tracker.referenceFix = locationFix;
                                }
                                transition = null;
                            }
                        } else if (ordinal == 1) {
                            LocationFix restFix = tracker.referenceFix;
                            // A speed of 1.94 m/s or more starts movement at once; the label shows
                            // km/h, so 1.94 × 3.6 = 6.98 reads "7 km/h".
                            if (speed >= 1.94f) {
                                transition = tracker.startMoving(locationFix, currentTimeMillis,
                                        TextJoiner.join("fart ", String.format("%.0f", Float.valueOf(speed * 3.6f)), " km/h"));
                            } else if (restFix != null && MotionTracker.distanceM(restFix, locationFix) > Math.max(tracker.profile.stillRadiusM, (restFix.accuracyM + accuracy) * 1.5f)) {
                                transition = tracker.startMoving(locationFix, currentTimeMillis,
                                        StringHelper.wrap((int) MotionTracker.distanceM(restFix, locationFix), "f\u00f6rflyttning ", " m"));
                            } else {
                                if (restFix == null) {
                                    tracker.referenceFix = locationFix;
                                }
                                // Each fix that shows neither speed nor displacement adds one
                                // confirmation, and the most accurate such fix is kept in
                                // latestFix.
                                int stillFixCount = tracker.confirmCount + 1;
                                tracker.confirmCount = stillFixCount;
                                LocationFix bestFix = tracker.latestFix;
                                if (bestFix == null || accuracy < bestFix.accuracyM) {
                                    tracker.latestFix = locationFix;
                                }
                                // Still is entered only with at least 5 confirmations and 45 s in
                                // the state; a fifth fix at 40 s does nothing, and a sixth at 50 s
                                // enters still with count 6.
                                if (stillFixCount >= 5 && currentTimeMillis - tracker.stateSinceMs >= 45000L) {
                                    transition = tracker.enterStill(stillFixCount + " fixar utan f\u00f6rflyttning", currentTimeMillis);
                                } else {
                                    transition = null;
                                }
                            }
                        } else if (ordinal == 2) {
                            LocationFix moveAnchor = tracker.movementFix;
                            // The movement anchor and movingSinceMs advance only when the fix is
                            // farther than the larger of stillRadiusM and its own accuracy, so
                            // small jitter does not refresh them; tick then receives the current
                            // time.
                            if (moveAnchor == null || MotionTracker.distanceM(moveAnchor, locationFix) > Math.max(tracker.profile.stillRadiusM, accuracy)) {
                                tracker.movementFix = locationFix;
                                tracker.movingSinceMs = currentTimeMillis;
                            }
                            transition = tracker.tick(currentTimeMillis);
                        } else {
                            // Any other state throws, so nothing is dispatched, published or
                            // rescheduled.
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        transition = null;
                    }
                    motionEngine.applyTransition(transition);
                    MotionTracker motionTracker4 = motionEngine.decision;
                    if (motionTracker4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("decision");
                        throw null;
                    }
                    // The anchor is saved only when the tracker's reference fix differs, by
                    // equals, from the engine's stored anchor.
                    if (!Intrinsics.areEqual(motionTracker4.referenceFix, motionEngine.anchor)) {
                        motionEngine.saveAnchor();
                    }
                    // The heartbeat check is rescheduled after every fix processed while running,
                    // whatever the transition was.
                    motionEngine.scheduleHeartbeatCheck();
                    return;
                }
                return;
            case 23:
                OnceGate onceGate = (OnceGate) this.receiver;
                ResultChannel resultChannel = (ResultChannel) this.argument;
                // Sends FALSE only on the first run for this gate; later runs find done set and do
                // nothing.
                if (!onceGate.done) {
                    onceGate.done = true;
                    resultChannel.send(Boolean.FALSE);
                }
                return;
            case 17:
                LiveValueSource liveValueSource2 = (LiveValueSource) this.receiver;
                ValueCallback valueCallback = (ValueCallback) this.argument;
                LiveValue latest = (LiveValue) ((z_2) liveValueSource2.liveData).d();
                // Unlike task 16, a missing value is reported to the callback as an
                // IllegalStateException rather than ignored.
                if (latest == null) {
                    valueCallback.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                } else {
                    valueCallback.set(latest.value);
                }
                return;
        }
    }
}
