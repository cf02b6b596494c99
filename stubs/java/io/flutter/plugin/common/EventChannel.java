/* Stand-in for Flutter's EventChannel on the in-process messenger: the Dart side sends "listen"/"cancel" calls. */
package io.flutter.plugin.common;

import channel.EventSinkImpl;

public final class EventChannel {
    /** Receives the events of one stream. */
    public interface EventSink {
        void success(Object event);

        void error(String code, String message, Object details);
    }

    /** Starts and stops the stream when the Dart side listens and cancels. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        EventSinkImpl[] active = new EventSinkImpl[1];
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            Answer answer = new Answer(reply);
            if ("listen".equals(call.method)) {
                if (active[0] != null) {
                    // A new listen replaces the running stream, as Flutter does.
                    active[0].ended = true;
                    handler.onCancel(null);
                }
                active[0] = new EventSinkImpl(messenger, name);
                handler.onListen(call.arguments, active[0]);
                answer.success(null);
            } else if ("cancel".equals(call.method)) {
                if (active[0] == null) {
                    answer.error("error", "No active stream to cancel", null);
                    return;
                }
                active[0].ended = true;
                active[0] = null;
                handler.onCancel(call.arguments);
                answer.success(null);
            } else {
                answer.notImplemented();
            }
        });
    }
}
