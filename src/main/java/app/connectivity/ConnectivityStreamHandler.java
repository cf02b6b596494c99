package app.connectivity;

import app.camera.CameraCallbackAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;

/**
 * Streams the transports of the active network to the listener, both from network
 * callbacks and from received broadcasts.
 */
public final class ConnectivityStreamHandler extends BroadcastReceiver implements StreamHandler {
    /**
     * A main-looper handler, so events posted through it reach the sink on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NetworkMonitor networkCallback;
    public final CameraCallbackAdapter registry;
    public EventSink sink;

    public ConnectivityStreamHandler(CameraCallbackAdapter adapter) {
        registry = adapter;
    }

    @Override // EventChannel.StreamHandler
    public final void onCancel(Object arguments) {
        NetworkMonitor callback = networkCallback;
        if (callback != null) {
            // Unregister failures are swallowed. The callback field is cleared in finally either
            // way, so a later onListen starts fresh. The sink is cleared and queued lists are
            // dropped with it, so nothing reaches the cancelled listener.
            try {
                ((ConnectivityManager)registry.target).unregisterNetworkCallback(callback);
            } catch (Exception ignored) {
                return;
            } finally {
                networkCallback = null;
                sink = null;
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override // EventChannel.StreamHandler
    public final void onListen(Object arguments, EventSink events) {
        // The sink is set before the callback is registered, so any event posted by the monitor
        // finds it. The listener may receive the same transport list twice: once from onAvailable
        // and once from the snapshot below.
        sink = events;
        NetworkMonitor monitor = new NetworkMonitor(0, this);
        networkCallback = monitor;
        ((ConnectivityManager)registry.target).registerDefaultNetworkCallback(monitor);

        ConnectivityManager cm = (ConnectivityManager)registry.target;
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Posts the current transports at once, so the listener does not wait for the first
        // network change.
        handler.post(new DispatchRunnable(0, this, CameraCallbackAdapter.transportNames(networkCapabilities)));
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        EventSink eventSink = sink;
        // Broadcasts arriving before onListen are ignored. After that, the list goes to the sink
        // directly on the receiving thread, not through the handler.
        if (eventSink != null) {
            ConnectivityManager cm = (ConnectivityManager)registry.target;
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            eventSink.success(CameraCallbackAdapter.transportNames(networkCapabilities));
        }
    }
}
