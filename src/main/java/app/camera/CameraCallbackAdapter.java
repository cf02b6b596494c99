/*
 * A multi-purpose callback adapter: the constructor's type picks which behaviour an instance
 * performs, and target holds the object that behaviour acts on. Guava future results reach
 * onSuccess and onFailure, which switch on type and then reply through ResultCompat, drive a video
 * encoder or recorder, close a resource or run a task. Flutter event and method calls, flow
 * collection and delegate lookup go through the same target field with a different cast for each.
 * Static helpers map network capabilities to transport labels and check bound use cases against a
 * feature. Instance helpers resolve feature groups by priority, update a state flow, and report
 * free storage.
 */
package app.camera;

import a1.j1_2;

import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import androidx.camera.core.Logger;
import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import app.camera.pipe.d1_2;
import app.camera.pipe.t0_2;
import app.camera.pipe.v0_2;

import camera.pigeon.ResultCompat;

import d0.c1_2;
import d0.i2_2;
import d0.m1_2;
import d0.s1_2;
import d0.u0_2;
import d0.z0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import k6.p0_2;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each interface method casts target to the class it expects, so an instance works only through
 * the methods that match how it was constructed; any other call fails with ClassCastException.
 */
public final class CameraCallbackAdapter
implements FutureCallback<Object>,
k6.g_2,
EventChannel.StreamHandler,
io.flutter.view.y_2,
b2.h_2,
f4.b_2,
MethodChannel.MethodCallHandler {
    // Selects which of the bundled callbacks this instance performs.
    public final int type;
    /**
     * Set by the constructor, or later by setDelegate, and its runtime class must match the cast
     * used by the methods for this type.
     */
    public Object target;

    /**
     * Type 5 starts target from k6.g0_2.b applied to d1_2.b; every other type gets a fresh counter
     * at zero.
     */
    public CameraCallbackAdapter(int type) {
        this.type = type;
        switch (this.type) {
            default: {
                this.target = new AtomicInteger(0);
                break;
            }
            case 5: {
                this.target = k6.g0_2.b(d1_2.b);
            }
        }
    }

    /**
     * Leaves target null, which is the state setDelegate requires before it accepts a delegate.
     */
    public CameraCallbackAdapter(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Type 6 holds the output options that getAvailableStorageBytes reads.
     */
    public CameraCallbackAdapter(a1.o_2 outputOptions) {
        this.type = 6;
        this.target = outputOptions;
    }

    public CameraCallbackAdapter(boolean initialValue) {
        this.type = 21;
        this.target = new AtomicBoolean(initialValue);
    }

    /**
     * A null capability set, or one without capability 12, yields just [none]; otherwise every
     * matching transport is listed, so a network on transports 1 and 4 gives [wifi, vpn].
     */
    public static ArrayList transportNames(NetworkCapabilities networkCapabilities) {
        ArrayList arrayList = new ArrayList();
        if (networkCapabilities == null || !networkCapabilities.hasCapability(12)) {
            arrayList.add("none");
            return arrayList;
        }
        if (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(5)) {
            arrayList.add("wifi");
        }
        if (networkCapabilities.hasTransport(3)) {
            arrayList.add("ethernet");
        }
        if (networkCapabilities.hasTransport(4)) {
            arrayList.add("vpn");
        }
        if (networkCapabilities.hasTransport(0)) {
            arrayList.add("mobile");
        }
        if (networkCapabilities.hasTransport(2)) {
            arrayList.add("bluetooth");
        }
        // Transport 10 is only queried on API level 35 or higher.
        if (Build.VERSION.SDK_INT >= 35 && networkCapabilities.hasTransport(10)) {
            arrayList.add("satellite");
        }
        // A network with capability 12 but none of the transports above is labelled other.
        if (arrayList.isEmpty() && networkCapabilities.hasCapability(12)) {
            arrayList.add("other");
        }
        if (arrayList.isEmpty()) {
            arrayList.add("none");
        }
        return arrayList;
    }

    /**
     * Accepts a delegate only once; a second call finds target set and throws
     * IllegalStateException.
     */
    public static void setDelegate(CameraCallbackAdapter cameraCallbackAdapter, f4.b_2 delegate) {
        if ((f4.b_2)cameraCallbackAdapter.target != null) {
            throw new IllegalStateException();
        }
        cameraCallbackAdapter.target = delegate;
    }

    public CameraCallbackAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void ignoreError(Throwable throwable) {}

    /**
     * Wraps transform in e2.c_2 and forwards it, with the continuation, to the b2.h_2 held in
     * target.
     */
    @Override
    public final Object a(Function2<Object, Object, Object> transform, p5.h_2 continuation) {
        return ((b2.h_2)this.target).a(new e2.c_2(transform, null, 0), continuation);
    }

    @Override
    public final k6.g_2 b() {
        return ((b2.h_2)this.target).b();
    }

    /**
     * Collects from the a1.h0_2 in target through a b2.s_2 wrapper around collector; the
     * suspension marker is returned unchanged so the caller suspends, and Unit is returned once
     * collection completes.
     */
    @Override
    public final Object i(k6.h_2 collector, Continuation continuation) {
        Object result = ((a1.h0_2)this.target).i(new b2.s_2(collector, 0), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns an h0.d_2 naming the use cases that the feature's type needs when none of them is in
     * list, or null when one is. Each flag comes from its own pass over list, and an empty list
     * leaves all four false.
     */
    public static h0.d_2 buildFeatureError(e0.a_2 feature, List list) {
        boolean hasImageCapture = false;
        if (list == null || !list.isEmpty()) {
            for (i2_2 useCase : (List<i2_2>) list) {
                if (useCase instanceof c1_2) {
                    hasImageCapture = true;
                    break;
                }
            }
        }
        boolean hasPreviewOrVideo = false;
        if (list == null || !list.isEmpty()) {
            for (i2_2 useCase : (List<i2_2>) list) {
                // a7.k_2.q is the same test that the hasVideoCapture pass uses on its own.
                if (useCase instanceof s1_2 || a7.k_2.q(useCase)) {
                    hasPreviewOrVideo = true;
                    break;
                }
            }
        }
        boolean hasPreviewVideoOrAnalysis = false;
        if (list == null || !list.isEmpty()) {
            for (i2_2 useCase : (List<i2_2>) list) {
                if (useCase instanceof s1_2 || useCase instanceof u0_2 || a7.k_2.q(useCase)) {
                    hasPreviewVideoOrAnalysis = true;
                    break;
                }
            }
        }
        boolean hasVideoCapture = false;
        if (list == null || !list.isEmpty()) {
            for (i2_2 useCase : (List<i2_2>) list) {
                if (a7.k_2.q(useCase)) {
                    hasVideoCapture = true;
                    break;
                }
            }
        }
        // For example, ordinal 1 with only a u0_2 bound sets hasPreviewVideoOrAnalysis, so the
        // message becomes null and no error is returned.
        int ordinal = feature.a().ordinal();
        f0.d_2 preview = f0.d_2.PREVIEW;
        f0.d_2 videoCapture = f0.d_2.VIDEO_CAPTURE;
        // The message names the use cases the feature needs; null when one of them is bound.
        String message;
        if (ordinal == 0) {
            message = preview + " or " + videoCapture;
            if (hasPreviewOrVideo) {
                message = null;
            }
        } else if (ordinal == 1) {
            message = preview + " or " + videoCapture + " or " + f0.d_2.IMAGE_ANALYSIS;
            if (hasPreviewVideoOrAnalysis) {
                message = null;
            }
        } else if (ordinal == 2) {
            g0.e_2 unsupportedFeature = (g0.e_2)feature;
            throw null;
        } else if (ordinal == 3) {
            message = f0.d_2.IMAGE_CAPTURE.toString();
            if (hasImageCapture) {
                message = null;
            }
        } else if (ordinal == 4) {
            message = videoCapture.toString();
            if (hasVideoCapture) {
                message = null;
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
        if (message != null) {
            return new h0.d_2(message, feature);
        }
        return null;
    }

    public final long getAvailableStorageBytes() {
        a1.o_2 outputOptions = (a1.o_2)this.target;
        try {
            if (!(outputOptions instanceof a1.o_2)) {
                throw new AssertionError("Unknown OutputOptions: " + outputOptions);
            }
            File parentFile = outputOptions.b.c.getParentFile();
            String path = parentFile.getPath();
            return new StatFs(path).getAvailableBytes();
        }
        catch (RuntimeException runtimeException) {
            Logger.w("OutputStorageImpl", "Fail to access the available bytes.", runtimeException);
            return Long.MAX_VALUE;
        }
    }

    public final b2.c1_2 getLatestState() {
        return (b2.c1_2)((p0_2)this.target).f();
    }

    /**
     * Depth-first search over include or exclude choices for each feature from index on, trying
     * inclusion first so earlier features win. The first combination that yields h0.a_2 is
     * returned; otherwise the result of the last attempt is returned. With features A and B it
     * tries {A,B}, {A}, {B} and then {}, which is up to 2^n leaves.
     */
    public final h0.e_2 resolveByPriority(m1_2 sessionConfig, ArrayList orderedFeatures, int index, List selected) {
        if (index < orderedFeatures.size()) {
            int nextIndex = index + 1;
            // Try with the feature at this priority first, then without it.
            h0.e_2 withFeature = this.resolveByPriority(sessionConfig, orderedFeatures, nextIndex, CollectionsKt.plus(selected, orderedFeatures.get(index)));
            if (withFeature instanceof h0.a_2) {
                return withFeature;
            }
            return this.resolveByPriority(sessionConfig, orderedFeatures, nextIndex, selected);
        }
        // At a leaf, the set union counts a feature that is in both sessionConfig.c and selected
        // only once.
        Set features = SetsKt.plus(sessionConfig.c, selected);
        Logger.d("DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + sessionConfig.e);
        ArrayList featureTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(features, 10));
        for (Object feature : features) {
            featureTypes.add(((e0.a_2)feature).a());
        }
        // Iterates each distinct feature type once and counts the features of that type.
        Iterator typeIterator = CollectionsKt.toList(CollectionsKt.toMutableSet(featureTypes)).iterator();
        while (typeIterator.hasNext()) {
            g0.b_2 featureType = (g0.b_2)typeIterator.next();
            ArrayList sameType = new ArrayList<>();
            for (Object feature : features) {
                if (((e0.a_2)feature).a() == featureType) {
                    sameType.add(feature);
                }
            }
            // More than one feature of the same type cannot be resolved together.
            if (sameType.size() > 1) {
                return h0.b_2.a;
            }
        }
        // Every feature must first report support for this config and camera; only then is the
        // whole group checked, and a failure at either stage yields h0.b_2.a.
        j0.c0_2 cameraInfo = (j0.c0_2)this.target;
        f0.c_2 featureGroup = new f0.c_2(features);
        for (Object item : features) {
            e0.a_2 feature = (e0.a_2)item;
            if (!feature.b(sessionConfig, cameraInfo)) {
                Logger.d("CameraInfoInternal", feature + " is not supported.");
                return h0.b_2.a;
            }
        }
        // a7.k_2.z reports an unsupported group by throwing, and both caught exception types map
        // to the failure result.
        try {
            a7.k_2.z(cameraInfo, sessionConfig, featureGroup);
        }
        catch (IllegalArgumentException | p0.c_2 e10) {
            if (Logger.isLogLevelEnabled("CameraInfoInternal", 3)) {
                Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e10);
            }
            return h0.b_2.a;
        }
        return new h0.a_2(new f0.c_2(features));
    }

    /**
     * A request with b set stays registered; otherwise it is removed while holding the callback
     * list's monitor.
     */
    public final void unregister(x.o0_2 request) {
        if (!request.b) {
            CallbackRegistry registry = (CallbackRegistry)this.target;
            synchronized ((ArrayList)registry.callbacks) {
                ((ArrayList)registry.callbacks).remove(request);
            }
        }
    }

    /**
     * Compare-and-set loop that rereads and retries whenever k rejects the swap. Current v0_2 or
     * d1_2.b is replaced by state; current b2.c_2 keeps the larger a (current 3 and incoming 5
     * gives incoming, incoming 2 keeps current); current t0_2 stays.
     */
    public final void updateState(b2.c1_2 state) {
        p0_2 stateFlow = (p0_2)this.target;
        Object current;
        Object updated;
        do {
            current = stateFlow.f();
            b2.c1_2 currentState = (b2.c1_2)current;
            if (currentState instanceof v0_2 || Intrinsics.areEqual(currentState, d1_2.b)) {
                updated = state;
            } else if (currentState instanceof b2.c_2) {
                updated = state.a > currentState.a ? state : currentState;
            } else if (currentState instanceof t0_2) {
                updated = currentState;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // The flow stores null as a marker object.
            m6.u_2 nullMarker = l6.c_2.b;
            // Both arguments to k are converted so that a null state matches the stored marker.
            if (current == null) {
                current = nullMarker;
            }
            if (updated == null) {
                updated = nullMarker;
            }
        } while (!stateFlow.k(current, updated));
    }

    /**
     * Throws IllegalStateException until setDelegate has supplied the delegate.
     */
    @Override
    public final Object get() {
        i5.a_2 delegate = (f4.b_2)this.target;
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }

    /**
     * Takes and clears the pending Integer in imageCapture.s under its lock, and calls M() only
     * when a value was pending and differs from I().
     */
    public final void resetPendingValue() {
        c1_2 imageCapture = (c1_2)this.target;
        synchronized (imageCapture.s) {
            Integer pending = (Integer)imageCapture.s.getAndSet(null);
            if (pending != null) {
                if (pending.intValue() != imageCapture.I()) {
                    imageCapture.M();
                }
                return;
            }
        }
    }

    @Override
    public final void onCancel(Object arguments) {
        ((c4.c_2)this.target).p = null;
    }

    /**
     * Stores the sink in target's p while a listener exists; onCancel clears it back to null.
     */
    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        ((c4.c_2)this.target).p = events;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only "check" is handled; it answers with the transport names of the active network, and
        // every other method is not implemented.
        if ("check".equals(call.method)) {
            // target here is another adapter whose own target is the ConnectivityManager.
            ConnectivityManager connectivityManager = (ConnectivityManager)((CameraCallbackAdapter)this.target).target;
            ArrayList transports = CameraCallbackAdapter.transportNames(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()));
            result.success(transports);
            return;
        }
        result.notImplemented();
    }

    /**
     * Routes a failed future by type: default reports code 0 to the encoder; type 25 gives codec
     * exceptions code 1; 19 ignores it; 16 and 17 close their target; 8, 9 and 12 forward the
     * failure; 2 logs and calls b(); 1 may end the recording.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        try {
            switch (this.type) {
                default: {
                    ((g1.x_2)this.target).b(0, "Unable to acquire InputBuffer.", throwable);
                    return;
                }
                case 25: {
                    // Type 25 is created in onSuccess wrapping the adapter that held the encoder,
                    // so the encoder is one level down.
                    g1.x_2 encoder = (g1.x_2)((CameraCallbackAdapter)this.target).target;
                    if (throwable instanceof MediaCodec.CodecException) {
                        MediaCodec.CodecException codecException = (MediaCodec.CodecException)throwable;
                        encoder.b(1, codecException.getMessage(), codecException);
                        break;
                    }
                    encoder.b(0, throwable.getMessage(), throwable);
                    break;
                }
                case 19: {
                    break;
                }
                case 17: {
                    ((z0_2)this.target).close();
                    return;
                }
                case 16: {
                    ((d0.j1_2)this.target).close();
                    return;
                }
                case 13:
                case 11:
                case 10: {
                    c5.l0_2 reply = (c5.l0_2)this.target;
                    // A d0.n_2 failure resolves the reply as a success with null instead of an
                    // error.
                    if (throwable instanceof d0.n_2) {
                        ResultCompat.success(null, reply);
                    } else {
                        ResultCompat.failure(throwable, reply);
                    }
                    return;
                }
                case 12:
                case 9:
                case 8: {
                    ResultCompat.failure(throwable, (c5.l0_2)this.target);
                    return;
                }
                case 2: {
                    Logger.w("VideoEncoderSession", "VideoEncoder configuration failed.", throwable);
                    ((j1_2)this.target).b();
                    return;
                }
                case 1: {
                    a1.t0_2 recorder = (a1.t0_2)this.target;
                    Preconditions.checkState(recorder.r != null, "In-progress recording shouldn't be null");
                    // Acts only while the in-progress recording's u flag is clear, and the error
                    // code is 8 when recorder.D is null and 6 otherwise.
                    if (!recorder.r.u) {
                        Logger.d("Recorder", "Encodings end with error: " + throwable);
                        recorder.k(recorder.D == null ? 8 : 6, throwable);
                    }
                    return;
                }
            }
        }
        catch (Throwable caught) {
            // The original throwable, checked or not, is rethrown as is rather than wrapped.
            throw rethrowUnchecked(caught);
        }
    }

    /**
     * Routes a completed future by type; for the default type, object is an input buffer acquired
     * for the encoder in target.
     */
    @Override
    public final void onSuccess(Object object) {
        switch (this.type) {
            default: {
                g1.q_2 inputBuffer = (g1.q_2)object;
                g1.x_2 encoder = (g1.x_2)this.target;
                // Passes the buffer encoder.q.q(); if f is already set the buffer counts as
                // submitted or canceled and this throws.
                inputBuffer.b(encoder.q.q());
                if (!inputBuffer.f.get()) {
                    inputBuffer.h = true;
                    inputBuffer.c();
                    // Watches the buffer's d future with a type-25 adapter on the encoder's h
                    // executor; nonCancellationPropagating keeps a cancel of that view from
                    // cancelling d itself.
                    Futures.addCallback(Futures.nonCancellationPropagating(inputBuffer.d), new CameraCallbackAdapter(25, this), encoder.h);
                } else {
                    throw new IllegalStateException("The buffer is submitted or canceled.");
                }
                return;
            }
            case 19: {
                ((t0.j_2)this.target).run();
                return;
            }
            // These types need no action on success.
            case 25:
            case 17:
            case 16:
            case 2: {
                return;
            }
            case 13: {
                // The Integer result is widened to long before it is sent to the reply.
                ResultCompat.success(((Integer)object).longValue(), (c5.l0_2)this.target);
                return;
            }
            case 11: {
                ResultCompat.success((d0.l0_2)object, (c5.l0_2)this.target);
                return;
            }
            case 12:
            case 10:
            case 9:
            case 8: {
                ResultCompat.success(null, (c5.l0_2)this.target);
                return;
            }
            case 1: {
                Logger.d("Recorder", "Encodings end successfully.");
                a1.t0_2 recorder = (a1.t0_2)this.target;
                // Passes U and V in the same positions where the failure path passes an error code
                // and the throwable.
                recorder.k(recorder.U, recorder.V);
            }
        }
    }

    // Lets checked exceptions from close() pass through t(Throwable) unchanged.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
