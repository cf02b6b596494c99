package camera.pigeon;

/** Writes a reply Message to the result callback of a pigeon call. */
public final class MessageCodec {
   private MessageCodec() {
   }

   public static void write(Message message, ReplyAdapter adapter) {
      if (message.error != null) {
         q1_2.a(message.error, adapter);
      } else {
         q1_2.b(message.result, adapter);
      }
   }
}
