/*
 * Stand-in for the flutter_background_service plugin's BackgroundService: the service's Dart isolate
 * gets events as "onReceiveData" calls on its method channel, always on the main thread.
 */
package id.flutter.flutter_background_service;

import android.os.Handler;
import android.os.Looper;

import app.connectivity.DispatchRunnable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

public class BackgroundService {
    public static final String CHANNEL = "id.flutter/background_service_android_bg";
    public final MethodChannel methodChannel;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BackgroundService(BinaryMessenger messenger) {
        methodChannel = new MethodChannel(messenger, CHANNEL);
    }

    /** Hands an event to the Dart side; the call runs on the main thread (DispatchRunnable case 9). */
    public void receiveData(JSONObject data) {
        mainHandler.post(new DispatchRunnable(9, this, data));
    }

    public static void a(BackgroundService service, JSONObject data) {
        service.methodChannel.invokeMethod("onReceiveData", data);
    }
}
