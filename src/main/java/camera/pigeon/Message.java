package camera.pigeon;

/** A reply to write for a pigeon call: its result, or the error that replaced it. */
public final class Message {
   public final Object result;
   public final Throwable error;

   public Message(Object result, Throwable error) {
      this.result = result;
      this.error = error;
   }
}
