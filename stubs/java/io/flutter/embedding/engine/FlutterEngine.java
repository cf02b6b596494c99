/*
 * Stand-in for Flutter's FlutterEngine run headless (no view). Its Dart side can't be had: the
 * caller plays it by setting dartEntrypoint, which runs on the main thread when the engine executes
 * its entrypoint and talks to the platform through the engine's DartMessenger.
 */
package io.flutter.embedding.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.util.function.Consumer;

public class FlutterEngine {
    /** The Dart program every engine runs; null means Dart never starts (the engine never gets ready). */
    public static volatile Consumer<FlutterEngine> dartEntrypoint;
    /** The engine started last, for the caller playing Dart. */
    public static volatile FlutterEngine last;

    private final DartMessenger messenger = new DartMessenger();
    public volatile boolean destroyed;

    public FlutterEngine(Context context) {
        last = this;
    }

    public DartMessenger getDartExecutor() {
        return messenger;
    }

    /** Starts the Dart program asynchronously on the main thread, as Flutter does. */
    public void executeDartEntrypoint() {
        Consumer<FlutterEngine> program = dartEntrypoint;
        if (program != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!destroyed) {
                    program.accept(this);
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
