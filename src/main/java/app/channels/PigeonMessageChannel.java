package app.channels;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * A pigeon BasicMessageChannel on the messenger: messages pass through codec both ways. The task
 * queue (null: the platform thread) and the last flag change nothing on the in-process messenger.
 */
public final class PigeonMessageChannel {
   public final BinaryMessenger messenger;
   public final String name;
   public final MessageCodec<Object> codec;

   public PigeonMessageChannel(BinaryMessenger messenger, String name, MessageCodec<Object> codec, Object taskQueue,
         boolean flag) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   /** Installs handler for the Dart side's messages on this channel; null removes it. */
   public void setMessageHandler(BinaryMessenger.BinaryMessageHandler handler) {
      messenger.setMessageHandler(name, handler == null ? null
            : (message, reply) -> handler.onMessage(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer))));
   }

   /** Sends message to the Dart side; its reply goes to callback (which may be null). */
   public void send(Object message, BasicMessageChannel.Reply callback) {
      messenger.send(name, codec.encodeMessage(message), callback == null ? null : answer -> callback.reply(codec.decodeMessage(answer)));
   }
}
