package camera.pigeon;

/**
 * The result callback of a pigeon host call: turns the call's outcome (a value, or a kotlin
 * Result failure) into the reply list for the Dart side. Kind 0 is the only kind used.
 */
public final class ReplyAdapter implements c5.l0_2 {
   public final io.flutter.plugin.common.BinaryMessenger.BinaryReply reply;

   public ReplyAdapter(io.flutter.plugin.common.BinaryMessenger.BinaryReply reply, int kind) {
      this.reply = reply;
   }

   @Override
   public kotlin.Unit invoke(Object result) {
      reply.reply(result instanceof kotlin.Result.Failure ? FlutterError.wrapError(((kotlin.Result.Failure) result).exception)
            : d0.d_2.k(result));
      return kotlin.Unit.INSTANCE;
   }
}
