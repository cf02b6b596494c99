package callbacks;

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
            case 15:
                // Run 500 ms after onLost, so the list reflects the network that took over (or
                // none); the handler sends it as for a connectivity broadcast.
                ((ConnectivityStreamHandler) target).onReceive(null, null);
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
