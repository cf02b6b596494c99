package tasks;

import app.location.LocationPoster;

import io.flutter.plugin.common.EventChannel.EventSink;

/** A task posted to the main thread; kind 18 sends a position map to the location stream's listener. */
public final class PostMapTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostMapTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                // Nobody listening: the map stays only in LocationPoster.lastPayload.
                EventSink listener = LocationPoster.listener;
                if (listener != null) {
                    listener.success(target);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
