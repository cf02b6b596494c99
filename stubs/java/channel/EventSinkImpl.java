/* Stand-in for Flutter's EventChannel sink implementation (the one sink class): sends each event to the Dart side of its channel. */
package channel;

import io.flutter.plugin.common.Answer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public final class EventSinkImpl implements EventChannel.EventSink {
    private final BinaryMessenger messenger;
    private final String name;
    /** Set when the Dart side cancels; later events are dropped. */
    public volatile boolean ended;

    public EventSinkImpl(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    @Override
    public void success(Object event) {
        Answer envelope = new Answer(null);
        envelope.success(event);
        send(envelope);
    }

    @Override
    public void error(String code, String message, Object details) {
        Answer envelope = new Answer(null);
        envelope.error(code, message, details);
        send(envelope);
    }

    public void error(String code, String message) {
        error(code, message, null);
    }

    private void send(Answer envelope) {
        if (!ended) {
            messenger.send(name, envelope, null);
        }
    }
}
