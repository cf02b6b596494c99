package push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.connectivity.DispatchRunnable;

import engine.EngineRef;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Hands pushes to the Dart side of the headless engine, on the main thread. Until the engine's Dart
 * side calls "ready", pushes wait in pendingCalls; an engine not ready within READY_TIMEOUT_MS is shut
 * down (DispatchRunnable case 22).
 */
public final class PushDispatcher {
    public static final PushDispatcher INSTANCE = new PushDispatcher();
    public static final long READY_TIMEOUT_MS = 30_000L;
    public static EngineRef engine;
    public static boolean engineStarted;
    /** Pairs of (push, callback) waiting for the engine to be ready. */
    public static final ArrayList pendingCalls = new ArrayList();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushDispatcher() {
    }

    public static void dispatch(Context context, String push, Function1 callback) {
        if (engine != null && engineStarted) {
            invokeOnPush(engine.channel, push, callback);
            return;
        }
        pendingCalls.add(new kotlin.Pair(push, callback));
        if (engine == null) {
            EngineRef ref = new EngineRef(context);
            engine = ref;
            engineStarted = false;
            mainHandler.postDelayed(new DispatchRunnable(22, ref, context), READY_TIMEOUT_MS);
            ref.start();
        }
    }

    /** Ends the headless engine; pushes still waiting for it are dropped. */
    public static void shutdown() {
        EngineRef ref = engine;
        engine = null;
        engineStarted = false;
        pendingCalls.clear();
        if (ref != null) {
            ref.destroy();
        }
    }

    /** Calls the Dart side's "onPush" with the push; its answer (null on error) goes to callback. */
    public static void invokeOnPush(MethodChannel channel, String push, Function1 callback) {
        channel.invokeMethod("onPush", push, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                callback.invoke(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                Log.w("PushDispatcher", "onPush misslyckades: " + code + " " + message);
                callback.invoke(null);
            }

            @Override
            public void notImplemented() {
                Log.w("PushDispatcher", "onPush saknas på Dart-sidan");
                callback.invoke(null);
            }
        });
    }
}
