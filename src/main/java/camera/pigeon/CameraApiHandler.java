/*
 * Handles pigeon binary messages, with the constructor's kind choosing the message. Kind 0 builds
 * a w0.a_2 strategy from an identifier, an AspectRatio and a fallback rule, then registers it with
 * the host under that identifier. Kinds 1 and 2 register the predefined strategies w0.a_2.d and
 * w0.a_2.c. Kind 3 reads a strategy's field b back as a FlashMode, and any other kind reads field
 * a back as an AspectRatio. Each branch that gets past argument decoding sends one reply: the
 * value wrapped by d0.d_2.k, or a three-element error list when the work throws.
 */
package camera.pigeon;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;

import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Handles pigeon messages for aspect-ratio strategies; {@code kind} selects the message.
 */
public final class CameraApiHandler implements BinaryMessageHandler {
   /**
    * Fixed at construction and never changed, so one handler instance always answers the same
    * message type.
    */
   public final int kind;
   public final Camera2CameraInfoApi api;

   public CameraApiHandler(Camera2CameraInfoApi api, int kind) {
      this.kind = kind;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
      int kind = this.kind;
      Camera2CameraInfoApi api = this.api;
      switch (kind) {
         case 0: {
            // A null message throws NullPointerException here, before the try block, so that
            // failure is not turned into an error reply.
            message.getClass();
            List args = (List) message;
            // Stays 0 when the rule's ordinal is 1; only ordinals 0 and the rest overwrite it.
            int fallbackValue = 0;
            Object idArg = args.get(0);
            idArg.getClass();
            long identifier = (Long) idArg;
            Object ratioArg = args.get(1);
            ratioArg.getClass();
            AspectRatio aspectRatio = (AspectRatio) ratioArg;
            Object ruleArg = args.get(2);
            ruleArg.getClass();
            FlashMode fallbackRule = (FlashMode) ruleArg;

            List wrapped;
            try {
               CameraHostApi host = api.bridge.host;
               int ratioOrdinal = aspectRatio.ordinal();

               // Ordinal 0 maps to 1, ordinal 1 to 0 and ordinal 2 to -1; any later ordinal gives
               // -2. The default branch maps these numbers back, so a strategy built from ordinal
               // 3 reads back as AspectRatio.UNKNOWN.
               int preferredRatio;
               if (ratioOrdinal != 0) {
                  if (ratioOrdinal != 1) {
                     if (ratioOrdinal != 2) {
                        preferredRatio = -2;
                     } else {
                        preferredRatio = -1;
                     }
                  } else {
                     preferredRatio = 0;
                  }
               } else {
                  preferredRatio = 1;
               }

               // Ordinal 0 gives 1, ordinal 1 keeps 0, and any other ordinal gives -1. Kind 3
               // reverses this: 0 becomes NONE, 1 becomes AUTO, and -1 becomes UNKNOWN.
               int ruleOrdinal = fallbackRule.ordinal();
               if (ruleOrdinal != 0) {
                  if (ruleOrdinal != 1) {
                     fallbackValue = -1;
                  }
               } else {
                  fallbackValue = 1;
               }

               host.addInstance(identifier, new w0.a_2(preferredRatio, fallbackValue));
               wrapped = d0.d_2.k(null);
            } catch (Throwable throwable) {
               // A FlutterError keeps its own code, message and details. Any other throwable
               // becomes its simple class name, its toString text, and a string that joins its
               // cause with its stack trace.
               if (throwable instanceof FlutterError) {
                  FlutterError error = (FlutterError) throwable;
                  wrapped = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
               } else {
                  wrapped = CollectionsKt.listOf(new String[]{throwable.getClass().getSimpleName(), throwable.toString(),
                        o.x_2.i("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
               }
            }

            // Sent after the try/catch, so success and caught failure both answer the caller
            // exactly once.
            reply.reply(wrapped);
            return;
         }
         case 1: {
            message.getClass();
            Object idArg = ((List) message).get(0);
            idArg.getClass();
            long identifier = (Long) idArg;
            List wrapped;
            try {
               api.bridge.host.addInstance(identifier, w0.a_2.d);
               wrapped = d0.d_2.k(null);
            } catch (Throwable throwable) {
               if (throwable instanceof FlutterError) {
                  FlutterError error = (FlutterError) throwable;
                  wrapped = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
               } else {
                  wrapped = CollectionsKt.listOf(new String[]{throwable.getClass().getSimpleName(), throwable.toString(),
                        o.x_2.i("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
               }
            }
            reply.reply(wrapped);
            return;
         }
         case 2: {
            message.getClass();
            Object idArg = ((List) message).get(0);
            idArg.getClass();
            long identifier = (Long) idArg;
            List wrapped;
            try {
               api.bridge.host.addInstance(identifier, w0.a_2.c);
               wrapped = d0.d_2.k(null);
            } catch (Throwable throwable) {
               if (throwable instanceof FlutterError) {
                  FlutterError error = (FlutterError) throwable;
                  wrapped = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
               } else {
                  wrapped = CollectionsKt.listOf(new String[]{throwable.getClass().getSimpleName(), throwable.toString(),
                        o.x_2.i("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
               }
            }
            reply.reply(wrapped);
            return;
         }
         case 3: {
            message.getClass();
            Object strategyArg = ((List) message).get(0);
            strategyArg.getClass();
            w0.a_2 strategy = (w0.a_2) strategyArg;
            List wrapped;
            try {
               // Serves only as a null check on api, because reading the strategy needs nothing
               // from the bridge.
               api.getClass();
               int rule = strategy.b;
               wrapped = d0.d_2.k(rule != 0 ? rule != 1 ? FlashMode.UNKNOWN : FlashMode.AUTO : FlashMode.NONE);
            } catch (Throwable throwable) {
               if (throwable instanceof FlutterError) {
                  FlutterError error = (FlutterError) throwable;
                  wrapped = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
               } else {
                  wrapped = CollectionsKt.listOf(new String[]{throwable.getClass().getSimpleName(), throwable.toString(),
                        o.x_2.i("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
               }
            }
            reply.reply(wrapped);
            return;
         }
         // Covers every kind other than 0 to 3. Field a maps -1 to RATIO_DEFAULT, 0 to RATIO4TO3
         // and 1 to RATIO16TO9, and anything else to UNKNOWN.
         default: {
            message.getClass();
            Object strategyArg = ((List) message).get(0);
            strategyArg.getClass();
            w0.a_2 strategy = (w0.a_2) strategyArg;
            List wrapped;
            try {
               api.getClass();
               int ratio = strategy.a;
               wrapped = d0.d_2.k(ratio != -1 ? ratio != 0 ? ratio != 1 ? AspectRatio.UNKNOWN : AspectRatio.RATIO16TO9
                     : AspectRatio.RATIO4TO3 : AspectRatio.RATIO_DEFAULT);
            } catch (Throwable throwable) {
               if (throwable instanceof FlutterError) {
                  FlutterError error = (FlutterError) throwable;
                  wrapped = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
               } else {
                  wrapped = CollectionsKt.listOf(new String[]{throwable.getClass().getSimpleName(), throwable.toString(),
                        o.x_2.i("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
               }
            }
            reply.reply(wrapped);
            return;
         }
      }
   }
}
