/* Stand-in for Flutter's BinaryMessenger: in process, messages are plain objects, not bytes. */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Handles the messages the Dart side sends on one channel. */
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Receives the answer to one message. */
    interface BinaryReply {
        void reply(Object reply);
    }

    /** Sends a message from the platform to the Dart side of the channel. */
    void send(String channel, Object message, BinaryReply reply);

    /** Sets (or with null, removes) the platform handler for messages the Dart side sends. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
