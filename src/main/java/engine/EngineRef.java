/*
 * Creates a headless Flutter engine together with its push method channel; start runs the Dart
 * entrypoint, and destroy detaches the handler before destroying the engine.
 */
package engine;

import android.content.Context;

import camera.pigeon.ChannelCallbackHandler;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** One headless Dart engine for pushes and its method channel, whose Dart calls ChannelCallbackHandler answers. */
public final class EngineRef {
    public static final String CHANNEL = "se.taltazo.geoharbor/push";
    public final FlutterEngine engine;
    public final MethodChannel channel;

    public EngineRef(Context context) {
        engine = new FlutterEngine(context);
        channel = new MethodChannel(engine.getDartExecutor(), CHANNEL);
        // The handler is set before start(), so Dart calls made as soon as the entrypoint runs are
        // answered.
        channel.setMethodCallHandler(new ChannelCallbackHandler(3, channel));
    }

    public void start() {
        engine.executeDartEntrypoint();
    }

    public void destroy() {
        // The handler is cleared first, so no call reaches it while the engine is torn down.
        channel.setMethodCallHandler(null);
        engine.destroy();
    }
}
