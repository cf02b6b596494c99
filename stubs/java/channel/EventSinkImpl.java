/* Stand-in for Flutter's EventChannel sink implementation: sends each event to the Dart side of its channel. */
package channel;

import io.flutter.plugin.common.Answer;
import io.flutter.plugin.common.BinaryMessenger;

public final class EventSinkImpl implements EventSink {
    public final BinaryMessenger messenger;
    public final String name;
    /** Set by endOfStream or when the Dart side cancels; later events are dropped. */
    public volatile boolean ended;

    public EventSinkImpl(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    @Override
    public void success(Object event) {
        if (!ended) {
            Answer envelope = new Answer(null);
            envelope.success(event);
            messenger.send(name, envelope);
        }
    }

    @Override
    public void error(String code, String message, Object details) {
        if (!ended) {
            Answer envelope = new Answer(null);
            envelope.error(code, message, details);
            messenger.send(name, envelope);
        }
    }

    public void error(String code, String message) {
        error(code, message, null);
    }

    @Override
    public void endOfStream() {
        if (!ended) {
            ended = true;
            messenger.send(name, null);
        }
    }
}
