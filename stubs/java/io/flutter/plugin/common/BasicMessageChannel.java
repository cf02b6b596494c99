/* Stand-in for Flutter's BasicMessageChannel: only its Reply callback is used here (app.channels.PigeonMessageChannel is the channel). */
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    private BasicMessageChannel() {
    }

    /** Receives the Dart side's reply to one message. */
    public interface Reply {
        void reply(Object reply);
    }
}
