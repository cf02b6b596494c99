/*
 * Handles two pigeon messages, chosen by kind. Kind 0 takes an identifier and a camera control,
 * unwraps the control's implementation with a() and requires it to be an o.c_2. It then registers
 * that object's field k with the host under the identifier and replies at once. Any other kind
 * casts its two arguments to a v.a_2 source and v.e_2 options, then starts source.a(options). The
 * answer is sent later, through a ReplyAdapter, by a callback that runs on the context's main
 * executor when the returned future completes.
 */
package camera.pigeon;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;

import android.util.Log;

import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.collections.CollectionsKt;

public final class CameraControlChannelHandler implements BinaryMessageHandler {
   public final int kind;
   public final Camera2CameraInfoApi api;

   public CameraControlChannelHandler(Camera2CameraInfoApi api, int kind) {
      this.kind = kind;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
      switch (this.kind) {
         case 0: {
            Camera2CameraInfoApi api = this.api;
            message.getClass();
            List args = (List) message;
            Object idArg = args.get(0);
            idArg.getClass();
            long identifier = (Long) idArg;
            Object controlArg = args.get(1);
            controlArg.getClass();
            j0.b0_2 cameraControl = (j0.b0_2) controlArg;

            List wrapped;
            try {
               CameraHostApi host = api.bridge.host;
               j0.b0_2 implementation = cameraControl.a();
               implementation.getClass();
               // If the check fails it throws IllegalArgumentException with this message. The
               // catch below then returns that message to Dart as an error list instead of
               // registering anything.
               Preconditions.checkArgument(implementation instanceof o.c_2, "CameraControl doesn't contain Camera2 implementation.");
               host.addInstance(identifier, ((o.c_2) implementation).k);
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
         default: {
            message.getClass();
            List args = (List) message;
            Object first = args.get(0);
            first.getClass();
            v.a_2 source = (v.a_2) first;
            Object second = args.get(1);
            second.getClass();
            v.e_2 options = (v.e_2) second;
            // Nothing is replied synchronously in this branch. The adapter keeps the reply until
            // the future's callback fires.
            ReplyAdapter replyAdapter = new ReplyAdapter(reply, 0);
            ListenableFuture future = source.a(options);
            a0.a0_2 callback = new a0.a0_2(8, replyAdapter);
            // Context.getMainExecutor runs the completion callback on the main thread, so the
            // reply is delivered from there.
            Executor mainExecutor = this.api.bridge.context.getMainExecutor();
            Futures.addCallback(future, callback, mainExecutor);
            return;
         }
      }
   }
}
