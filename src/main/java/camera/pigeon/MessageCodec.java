package camera.pigeon;

/** Writes a reply Message to the result callback of a pigeon call. */
public final class MessageCodec {
   private MessageCodec() {
   }

   public static void write(Message message, ReplyAdapter adapter) {
      if (message.error != null) {
         ResultCompat.failure(message.error, adapter);
      } else {
         ResultCompat.success(message.result, adapter);
      }
   }
}
