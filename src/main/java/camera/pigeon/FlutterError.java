package camera.pigeon;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** An error answered to the Dart side: a code, a message and details. */
public final class FlutterError extends RuntimeException {
   public final String code;
   public final String message;
   public final Object details;

   public FlutterError(String code, String message, Object details) {
      super(message);
      this.code = code;
      this.message = message;
      this.details = details;
   }

   /** Answers reply with call's result as the one-entry list, or its failure as the error list. */
   public static void answer(io.flutter.plugin.common.BinaryMessenger.BinaryReply reply, Callable<Object> call) {
      List wrapped;
      try {
         wrapped = d0.d_2.k(call.call());
      } catch (Throwable throwable) {
         wrapped = wrapError(throwable);
      }
      reply.reply(wrapped);
   }

   /** The three-entry error reply the pigeon handlers answer for a failure. */
   public static List wrapError(Throwable throwable) {
      if (throwable instanceof FlutterError) {
         FlutterError error = (FlutterError) throwable;
         return Arrays.asList(error.code, error.message, error.details);
      }
      return Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(),
            "Cause: " + throwable.getCause() + ", Stacktrace: " + Log.getStackTraceString(throwable));
   }
}
