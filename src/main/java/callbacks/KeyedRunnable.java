package callbacks;

import android.net.ConnectivityManager;

import app.camera.CameraCallbackAdapter;
import app.connectivity.ConnectivityStreamHandler;

/** A task posted to a handler; kind 15 sends the transports after a lost network to the connectivity stream. */
public final class KeyedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public KeyedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                // Run 500 ms after onLost, so the list reflects the network that took over (or none).
                ConnectivityStreamHandler handler = (ConnectivityStreamHandler) target;
                ConnectivityManager cm = (ConnectivityManager) handler.registry.target;
                if (handler.sink != null) {
                    handler.sink.success(CameraCallbackAdapter.transportNames(cm.getNetworkCapabilities(cm.getActiveNetwork())));
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
