/*
 * Listens to network changes for one of two targets, chosen by kind. With kind 0 the target is a
 * ConnectivityStreamHandler, which registers this callback in onListen. Availability and
 * capability changes are turned into transport-name lists and posted to that handler's main-thread
 * Handler as DispatchRunnable task 0. A loss posts a KeyedRunnable after 500 ms. Any other kind
 * treats the target as a Context, launches a coroutine on availability and leaves the other events
 * to the base class.
 */
package app.connectivity;

import app.camera.CameraCallbackAdapter;
import app.camera.SuspendDispatchLambda;

import callbacks.KeyedRunnable;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;

/**
 * Network callback with two uses: {@code kind} 0 forwards transport changes to a
 * {@link ConnectivityStreamHandler}; any other kind empties the position cache once a network is available.
 */
public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    /**
     * Fixed at construction; 0 selects the stream-handler behaviour in all three callbacks, and
     * any other value selects the Context behaviour.
     */
    public final int kind;
    public final Object target;

    public NetworkMonitor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        int i = kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ConnectivityStreamHandler streamHandler = (ConnectivityStreamHandler) obj;
                // Capabilities are read for the network that just became available, not for the
                // active network as onListen does.
                ArrayList list = CameraCallbackAdapter.transportNames(((ConnectivityManager) streamHandler.registry.target).getNetworkCapabilities(network));
                streamHandler.handler.post(new DispatchRunnable(0, streamHandler, list));
                return;
            default:
                Log.i("NetworkMonitor", "N\u00e4t tillg\u00e4ngligt \u2014 t\u00f6mmer position-cache");
                // A new scope on the IO dispatcher is created for each call and not kept, so
                // unregistering this callback does not cancel the launched job.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendDispatchLambda((Context) obj, null, 4));
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (kind) {
            case 0:
                ConnectivityStreamHandler streamHandler = (ConnectivityStreamHandler) this.target;
                ArrayList list = CameraCallbackAdapter.transportNames(networkCapabilities);
                streamHandler.handler.post(new DispatchRunnable(0, streamHandler, list));
                return;
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onLost(Network network) {
        switch (kind) {
            case 0:
                ConnectivityStreamHandler streamHandler = (ConnectivityStreamHandler) this.target;
                KeyedRunnable keyedRunnable = new KeyedRunnable(15, streamHandler);
                // The 500 ms delay goes through the same Handler, so onCancel's
                // removeCallbacksAndMessages drops this runnable if cancellation comes first.
                streamHandler.handler.postDelayed(keyedRunnable, 500L);
                return;
            default:
                super.onLost(network);
                return;
        }
    }
}
