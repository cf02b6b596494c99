/*
 * Callback object that implements several interfaces at once. The fixed kind chooses, inside each
 * interface method, the type that target is cast to and what is done with it. A pairing of kind
 * and target that doesn't match fails with ClassCastException at the cast. The methods cover
 * completer-based future setup, image-reader callbacks, async and plain function application,
 * no-argument object creation, replies from Dart, and the push method channel. A shares state with
 * other handlers: the case 5 shutdown creates a kind-11 instance that stores its completer in the
 * camera repository.
 */
package camera.pigeon;

import android.os.SystemClock;
import android.util.Log;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import push.PushDispatcher;
import push.PushResultCallback;
import push.PushWebSocket;

/**
 * Shared callback implementation; {@code kind} selects which behaviour applies to {@code target}.
 */
public final class ChannelCallbackHandler implements BasicMessageChannel.Reply, m1.j_2, j0.l1_2, l.a_2, MethodChannel.MethodCallHandler, t3.q_2, AsyncFunction<Object, Object> {
   /**
    * Chooses the branch in every method; target's expected type depends on it.
    */
   public final int kind;
   public final Object target;

   public ChannelCallbackHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Receives a completer and returns a tag string that describes the future being built. Cases 5,
    * 8 and 11 store or schedule the completer, and the default case hands it to work run on the IO
    * executor.
    */
   @Override
   public Object A(m1.i_2 completer) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 5: {
            d0.a0_2 cameraX = (d0.a0_2) target;
            cameraX.n.f();
            if (cameraX.o.isInitialized()) {
               d0.x1_2 value = (d0.x1_2) cameraX.o.getValue();
               // Under value.a the b member is disabled, c is cleared and d is reset to -1 as one
               // step, so no other holder of that lock sees a partly reset state.
               synchronized (value.a) {
                  value.b.disable();
                  value.c.clear();
                  value.d = -1;
               }
            }
            j0.n0_2 repository = cameraX.a;
            ListenableFuture deinitFuture;
            // Holding repository.a makes the check of b and d and the assignment of d atomic. Two
            // overlapping shutdowns therefore share one deinit future: the second finds d already
            // set and reuses it.
            synchronized (repository.a) {
               boolean empty = repository.b.isEmpty();
               deinitFuture = repository.d;
               if (empty) {
                  if (deinitFuture == null) {
                     // With no cameras and no pending deinit, an immediate null future is used and d
                     // stays null.
                     deinitFuture = Futures.immediateFuture(null);
                  }
               } else {
                  if (deinitFuture == null) {
                     // The kind-11 handler given here stores its completer in repository.e under
                     // the same lock (see case 11).
                     deinitFuture = d0.d_2.h(new ChannelCallbackHandler(11, repository));
                     repository.d = deinitFuture;
                  }
                  // Cameras are copied into c before b is cleared, so they are still tracked while
                  // each one's release runs. Each release gets a listener on the direct executor.
                  repository.c.addAll(repository.b.values());
                  for (j0.e0_2 camera : (Collection<j0.e0_2>) repository.b.values()) {
                     camera.release().addListener(new g4.a_2(13, repository, camera), CameraXExecutors.directExecutor());
                  }
                  // After clearing, a later call sees b empty. It then reuses the pending d or, if
                  // d is null, an immediate null future.
                  repository.b.clear();
               }
            }
            // The outer completer is handed to a listener that runs on cameraX.d once the deinit
            // future finishes.
            deinitFuture.addListener(new a1.c0_2(9, cameraX, completer), cameraX.d);
            return "CameraX shutdownInternal";
         }
         case 8:
            ((AtomicReference) target).set(completer);
            return "mReleasedFuture";
         case 11: {
            j0.n0_2 repository = (j0.n0_2) target;
            synchronized (repository.a) {
               repository.e = completer;
            }
            return "CameraRepository-deinit";
         }
         // The work runs on the IO executor with the completer. The tag adds the uptime in
         // milliseconds, for example "<source> [fetch@12345]", so overlapping fetches have
         // different tags.
         default: {
            a1.j0_2 source = (a1.j0_2) target;
            CameraXExecutors.ioExecutor().execute(new g4.a_2(17, source, completer));
            return source + " [fetch@" + SystemClock.uptimeMillis() + "]";
         }
      }
   }

   /**
    * Image-available callback for an image reader. Each kind decides how the latest image, or the
    * failure to get one, is passed on.
    */
   @Override
   public void a(j0.m1_2 reader) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 6: {
            d0.o1_2 imageProxy = (d0.o1_2) target;
            // The counter l is raised under lock j before the reader is passed to e, so code that
            // reads l under the same lock sees it increased.
            synchronized (imageProxy.j) {
               imageProxy.l++;
            }
            imageProxy.e(reader);
            return;
         }
         case 10: {
            c3.h_2 captureNode = (c3.h_2) target;
            try {
               d0.j1_2 image = reader.acquireLatestImage();
               StringBuilder builder = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");
               i0.n_2 request = (i0.n_2) captureNode.j;
               // Logs the current request id, or null when there is none, and whether the acquired
               // image was null.
               Logger.d("CaptureNode",
                     builder.append(request == null ? null : Integer.valueOf(request.a)).append(", image.isNull = ")
                           .append(image == null).toString());
               if (image != null) {
                  captureNode.g(image);
               } else {
                  i0.n_2 currentRequest = (i0.n_2) captureNode.j;
                  if (currentRequest != null) {
                     int requestId = currentRequest.a;
                     d0.d1_2 failure = new d0.d1_2(2, "Failed to acquire latest image", null);
                     captureNode.i(new i0.e_2(requestId, failure));
                  }
               }
            } catch (IllegalStateException e) {
               // An IllegalStateException from acquireLatestImage fails the current request the
               // same way, with the exception kept as the cause.
               i0.n_2 request = (i0.n_2) captureNode.j;
               if (request != null) {
                  int requestId = request.a;
                  d0.d1_2 failure = new d0.d1_2(2, "Failed to acquire latest image", e);
                  captureNode.i(new i0.e_2(requestId, failure));
               }
            }
            return;
         }
         default: {
            o.p0_2 imageHandler = (o.p0_2) target;
            reader.getClass();
            try {
               d0.j1_2 image = reader.acquireLatestImage();
               if (image != null) {
                  imageHandler.c.e(image);
               }
            } catch (IllegalStateException e) {
               // Level 6 is Log.ERROR. The failure is only logged, and the image is dropped.
               if (Logger.isLogLevelEnabled("CXCP", 6)) {
                  Log.e("CXCP", "Failed to acquire latest image");
               }
            }
            return;
         }
      }
   }

   /**
    * Kind 7 expects value to be a Long and passes it to o. Every other kind hands value to the
    * PushResultCallback and returns its result cast to Void.
    */
   @Override
   public Object apply_2(Object value) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 7:
            return ((g1.x_2) target).o((Long) value);
         default:
            return (Void) ((PushResultCallback) target).deliver(value);
      }
   }

   /**
    * Creates an object with no arguments. Reflection failures are wrapped in a RuntimeException
    * whose message names the constructor or type.
    */
   @Override
   public Object b() {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 18: {
            Constructor constructor = (Constructor) target;
            try {
               // Constructor.newInstance accepts a null argument array as no arguments, so this
               // calls the no-arg constructor.
               return constructor.newInstance((Object[]) null);
            } catch (InstantiationException e) {
               throw new RuntimeException("Failed to invoke constructor '" + w3.c_2.b(constructor) + "' with no args", e);
            } catch (InvocationTargetException e) {
               // The wrapped cause is the exception the constructor itself threw, not the
               // reflective wrapper.
               throw new RuntimeException(
                  "Failed to invoke constructor '" + w3.c_2.b(constructor) + "' with no args", e.getCause()
               );
            } catch (IllegalAccessException e) {
               StringBuilder builder = new StringBuilder("Unexpected IllegalAccessException occurred (Gson 2.12.0). ");
               builder.append("Certain ReflectionAccessFilter features require Java >= 9 to work correctly. ");
               builder.append("If you are not using ReflectionAccessFilter, report this to the Gson maintainers.");
               throw new RuntimeException(builder.toString(), e);
            }
         }
         default: {
            Class type = (Class) target;
            try {
               // Any Exception from this creation path is rethrown with advice on how to make the
               // type constructible.
               return t3.v_2.a.a(type);
            } catch (Exception e) {
               StringBuilder builder = new StringBuilder();
               builder.append("Unable to create instance of ");
               builder.append(type);
               builder.append(
                  ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."
               );
               throw new RuntimeException(builder.toString(), e);
            }
         }
      }
   }

   public void applyPending() {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 16: {
            p0.g_2 flashWrapper = (p0.g_2) target;
            // Under lock b the listener is checked and c() is called. c() runs even when d is
            // null, so a missing listener only produces a warning.
            synchronized (flashWrapper.b) {
               if (flashWrapper.d == null) {
                  Logger.w("ScreenFlashWrapper", "apply: pendingListener is null!");
               }
               flashWrapper.c();
            }
            return;
         }
         default:
            ((h6.r_2) target).S(Unit.INSTANCE);
            return;
      }
   }

   /**
    * Cases 0 to 2 handle Dart's answer to a pigeon_newInstance call and resume the waiting
    * continuation. A list with more than one element is an error [code, message, details]: for
    * example ["bad", "msg", null] resumes with a FlutterError whose details are null. A list with
    * one element or none means success and resumes with Unit. A non-list reply, null included,
    * becomes a channel-error failure.
    */
   @Override
   public void reply(Object reply) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0: {
            EventCallback callback = (EventCallback) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  Object first = list.get(0);
                  first.getClass();
                  String code = (String) first;
                  Object second = list.get(1);
                  second.getClass();
                  String message = (String) second;
                  String details = (String) list.get(2);
                  FlutterError error = new FlutterError(code, message, details);
                  callback.resumeWith(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
               } else {
                  callback.resumeWith(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
               }
            } else {
               FlutterError error = new FlutterError(
                  "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStart.pigeon_newInstance'.", ""
               );
               callback.resumeWith(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
            }
            return;
         }
         case 1: {
            EventCallback callback = (EventCallback) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  Object first = list.get(0);
                  first.getClass();
                  String code = (String) first;
                  Object second = list.get(1);
                  second.getClass();
                  String message = (String) second;
                  String details = (String) list.get(2);
                  FlutterError error = new FlutterError(code, message, details);
                  callback.resumeWith(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
               } else {
                  callback.resumeWith(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
               }
            } else {
               FlutterError error = new FlutterError(
                  "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStatus.pigeon_newInstance'.", ""
               );
               callback.resumeWith(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
            }
            return;
         }
         case 2: {
            StateCallback callback = (StateCallback) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  Object first = list.get(0);
                  first.getClass();
                  String code = (String) first;
                  Object second = list.get(1);
                  second.getClass();
                  String message = (String) second;
                  String details = (String) list.get(2);
                  FlutterError error = new FlutterError(code, message, details);
                  callback.resumeWith(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
               } else {
                  callback.resumeWith(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
               }
            } else {
               FlutterError error = new FlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.", "");
               callback.resumeWith(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
            }
            return;
         }
         default: {
            // Key-event reply: target is another handler, and that handler's own target is the
            // j0.r0 that is told the result.
            ChannelCallbackHandler owner = (ChannelCallbackHandler) target;
            boolean handled = false;
            // handled stays false when the reply is null, or when getBoolean throws because
            // "handled" is missing or not a boolean.
            if (reply != null) {
               try {
                  handled = ((JSONObject) reply).getBoolean("handled");
               } catch (JSONException e) {
                  Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
               }
            }
            ((j0.r0) owner.target).c(handled);
            return;
         }
      }
   }

   /**
    * this.target must be a handler whose own target is the ReplyAdapter that the encoded message
    * is written to.
    */
   public void encodeReply(Message message) {
      MessageCodec.write(message, (ReplyAdapter) ((ChannelCallbackHandler) this.target).target);
   }

   @Override
   public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      MethodChannel channel = (MethodChannel) this.target;
      String method = call.method;
      // The "ready" call sets engineStarted and answers the caller before the queued calls are
      // replayed.
      if (method.equals("ready")) {
         PushDispatcher.engineStarted = true;
         result.success(null);
         ArrayList pending;
         // The queued calls are copied, then the shared list is cleared and the copy is iterated.
         // Changes to pendingCalls during replay therefore can't affect the loop.
         ArrayList calls = new ArrayList<>(pending = PushDispatcher.pendingCalls);
         pending.clear();
         Iterator iterator = calls.iterator();

         // Replay the calls queued before the engine reported ready.
         while (iterator.hasNext()) {
            kotlin.Pair entry = (kotlin.Pair) iterator.next();
            String name = (String) entry.getFirst();
            Function1 callback = (Function1) entry.getSecond();
            PushDispatcher.invokeOnPush(channel, name, callback);
         }
         return;
      }
      // Any method name other than ready and reconnect is not implemented.
      if (method.equals("reconnect")) {
         // The reconnect is posted to the socket's handler, so success is reported before the
         // reconnect actually runs.
         PushWebSocket.getHandler().post(PushWebSocket::reconnect);
         result.success(null);
         return;
      }
      result.notImplemented();
   }

   @Override
   public ListenableFuture apply(Object value) {
      // AsyncFunction entry point: delegates to e on the target and casts its result to a
      // ListenableFuture.
      return (ListenableFuture) ((a0.g0_2) this.target).e(value);
   }
}
