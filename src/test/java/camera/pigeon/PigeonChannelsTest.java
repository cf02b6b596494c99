/*
 * Exercises camera message handlers under Robolectric, either by invoking a BinaryMessageHandler
 * directly through call or by sending from the Dart side through the shared DartMessenger with
 * dart. Each handler here is built on one PigeonCodecProvider, whose host.instances map the tests
 * read back to see which object was stored under an identifier. A successful reply is a
 * one-element list, and an error reply is a three-element list of code, message and details.
 * Handlers that finish on the main executor answer only once the main looper is idled.
 */
package camera.pigeon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.Preview;

import app.camera2.CameraCoreUtils;
import app.channels.PigeonMessageChannel;
import app.channels.PreviewApi;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PigeonChannelsTest {
   /**
    * Prefix of every channel name; dart appends a method-qualified suffix such as
    * Preview.setTargetRotation, and the teardown loop checks handler presence under the same
    * prefixed names.
    */
   static final String P = "dev.flutter.pigeon.camera_android_camerax.";
   final DartMessenger messenger = new DartMessenger();
   /**
    * api and both PreviewApi instances are built on this one provider, so an identifier stored by
    * any of their handlers can be read back from registrar.host.instances.
    */
   final PigeonCodecProvider registrar = new PigeonCodecProvider(messenger, RuntimeEnvironment.getApplication());
   final Camera2CameraInfoApi api = new Camera2CameraInfoApi(registrar);

   /**
    * The reply slot starts as the marker string "none", so a handler that never replies, or
    * replies with something other than a list, yields null rather than a stale value.
    */
   static List call(BinaryMessenger.BinaryMessageHandler handler, Object... args) {
      Object[] r = {"none"};
      handler.onMessage(Arrays.asList(args), x -> r[0] = x);
      return r[0] instanceof List ? (List) r[0] : null;
   }

   /**
    * Same shape as call, but the message is routed by channel name, so a non-null result also
    * shows that a handler is registered under P plus the name.
    */
   List dart(String channel, Object... args) {
      Object[] r = {"none"};
      messenger.sendFromDart(P + channel, Arrays.asList(args), x -> r[0] = x);
      return r[0] instanceof List ? (List) r[0] : null;
   }

   /**
    * The code is the exception's class name in every use here, the message only has to contain
    * text, and details must begin with a cause of null followed by the stack trace.
    */
   static void assertError(List reply, String code, String text) {
      assertEquals(3, reply.size());
      assertEquals(code, reply.get(0));
      assertTrue(reply.get(1).toString().contains(text));
      assertTrue(reply.get(2).toString().startsWith("Cause: null, Stacktrace: "));
   }

   @Test
   public void aspectRatioStrategiesAreRegisteredAndReadBack() {
      // Each row is aspect ratio, flash mode, and the values expected in fields a and b of the
      // stored object; the last row pairs UNKNOWN with -2 but AUTO with 1, so the two columns map
      // independently.
      Object[][] cases = {{AspectRatio.RATIO16TO9, FlashMode.AUTO, 1, 1}, {AspectRatio.RATIO4TO3, FlashMode.NONE, 0, 0},
            {AspectRatio.RATIO_DEFAULT, FlashMode.UNKNOWN, -1, -1}, {AspectRatio.UNKNOWN, FlashMode.AUTO, -2, 1}};
      for (int i = 0; i < cases.length; i++) {
         Object[] c = cases[i];
         // The loop index doubles as the instance identifier, so case i is stored under key i and
         // read back immediately.
         assertEquals(Collections.singletonList(null), call(new CameraApiHandler(api, 0), (long) i, c[0], c[1]));
         w0.a_2 strategy = (w0.a_2) registrar.host.instances.get((long) i);
         assertEquals(c[2], strategy.a);
         assertEquals(c[3], strategy.b);
         // Handlers 4 and 3 read the enum values back from the stored object, closing the round
         // trip against the first two columns of the row.
         assertEquals(c[0], call(new CameraApiHandler(api, 4), strategy).get(0));
         assertEquals(c[1], call(new CameraApiHandler(api, 3), strategy).get(0));
      }
      // These handlers take only an identifier and store shared constants, checked by identity
      // rather than equality.
      call(new CameraApiHandler(api, 1), 10L);
      call(new CameraApiHandler(api, 2), 11L);
      assertSame(w0.a_2.d, registrar.host.instances.get(10L));
      assertSame(w0.a_2.c, registrar.host.instances.get(11L));

      // Failures inside the handler answer the three-entry list of the throwable.
      assertError(call(new CameraApiHandler(null, 3), w0.a_2.d), "NullPointerException", "NullPointerException");
      assertError(call(new CameraApiHandler(new Camera2CameraInfoApi(null), 0), 1L, AspectRatio.RATIO4TO3, FlashMode.AUTO),
            "NullPointerException", "NullPointerException");
   }

   @Test
   public void cameraControlRegistersCamera2ControlAndAnswersOnMainExecutor() {
      v.a_2 camera2 = new v.a_2();
      // What ends up under key 3 is camera2 itself, not the o.c_2 that was passed in.
      assertEquals(Collections.singletonList(null), call(new CameraControlChannelHandler(api, 0), 3L, new o.c_2(camera2)));
      assertSame(camera2, registrar.host.instances.get(3L));
      // An argument built from a bare j0.b0_2 is rejected with IllegalArgumentException.
      assertError(call(new CameraControlChannelHandler(api, 0), 4L, new j0.b0_2() { }), "IllegalArgumentException",
            "CameraControl doesn't contain Camera2 implementation.");

      v.e_2 options = new v.e_2();
      List[] reply = {null};
      new CameraControlChannelHandler(api, 1).onMessage(Arrays.asList(camera2, options), x -> reply[0] = (List) x);
      // The reply is delivered through the main looper, so it is still null right after onMessage
      // returns.
      assertNull(reply[0]);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Collections.singletonList(null), reply[0]);
      // camera2 recorded the very options instance that was passed in.
      assertEquals(Collections.singletonList(options), camera2.options);

      // A future failed with a FlutterError is answered with that error's own code, message and
      // details, not with the class-name shape that assertError checks.
      v.a_2 failing = new v.a_2() {
         @Override
         public ListenableFuture a(v.e_2 added) {
            m1.i_2 completer = new m1.i_2();
            completer.setException(new FlutterError("bad-options", "rejected", "details"));
            return completer.future;
         }
      };
      new CameraControlChannelHandler(api, 1).onMessage(Arrays.asList(failing, options), x -> reply[0] = (List) x);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Arrays.asList("bad-options", "rejected", "details"), reply[0]);
   }

   @Test
   public void setUpInstallsOneHandlerPerChannelAndRemovesThemForNullApi() {
      // Both setUp calls install handlers on the messenger, so everything below goes through dart
      // by channel name.
      PreviewApi previews = new PreviewApi(registrar);
      CameraCoreUtils.Companion.setUpPreview(messenger, previews);
      CameraCoreUtils.Companion.setUpCamera2CameraInfo(messenger, api);

      // The arguments are identifier 5, a null second argument and rotation 1, which the later
      // getTargetRotation read confirms.
      assertEquals(Collections.singletonList(null), dart("Preview.pigeon_defaultConstructor", 5L, null, 1L));
      Preview preview = (Preview) registrar.host.instances.get(5L);
      assertEquals(1, preview.getTargetRotation());
      dart("Preview.setTargetRotation", preview, 3L);
      assertEquals(3, preview.getTargetRotation());
      assertEquals(Collections.singletonList(0L), dart("Preview.setSurfaceProvider", preview, "manager"));
      assertEquals(Collections.singletonList(false), dart("Preview.surfaceProducerHandlesCropAndRotation", preview));
      assertEquals(Collections.singletonList(null), dart("Preview.getResolutionInfo", preview));
      dart("Preview.releaseSurfaceProvider", preview);
      // After releaseSurfaceProvider the crop-and-rotation query fails with an
      // IllegalStateException that names SurfaceProducer, so the query depends on a provider still
      // being set.
      assertError(dart("Preview.surfaceProducerHandlesCropAndRotation", preview), "IllegalStateException", "SurfaceProducer");

      Camera2CameraInfo info = new Camera2CameraInfo("0", Collections.emptyMap());
      // Holder is assigned a lambda, so it is a functional interface; from resolves it to info,
      // while a plain string is rejected.
      Camera2CameraInfo.Holder holder = () -> info;
      dart("Camera2CameraInfo.from", 7L, holder);
      assertSame(info, registrar.host.instances.get(7L));
      assertEquals(Collections.singletonList("0"), dart("Camera2CameraInfo.getCameraId", info));
      assertError(dart("Camera2CameraInfo.from", 8L, "no camera2"), "IllegalArgumentException", "Camera2 implementation");

      // A null api removes the handlers; the loop checks nine names, including
      // getCameraCharacteristic, which was never called.
      CameraCoreUtils.Companion.setUpPreview(messenger, null);
      CameraCoreUtils.Companion.setUpCamera2CameraInfo(messenger, null);
      for (String name : new String[]{"Preview.pigeon_defaultConstructor", "Preview.setSurfaceProvider",
            "Preview.releaseSurfaceProvider", "Preview.getResolutionInfo", "Preview.setTargetRotation",
            "Preview.surfaceProducerHandlesCropAndRotation", "Camera2CameraInfo.from", "Camera2CameraInfo.getCameraId",
            "Camera2CameraInfo.getCameraCharacteristic"}) {
         assertFalse(name, messenger.hasHandler(P + name));
      }
   }

   @Test
   public void repliesToCallsToDartResumeTheirCallbacks() throws Exception {
      // kind indexes both this array and the ChannelCallbackHandler variant; only kind 2 takes a
      // StateCallback.
      String[] channels = {"VideoRecordEventStart", "VideoRecordEventStatus", "ZoomState"};
      for (int kind = 0; kind < 3; kind++) {
         List<Object> results = new ArrayList<>();
         EventCallback callback = kind == 2 ? new StateCallback(results::add) : new EventCallback(results::add);
         // No Dart handler exists at first, so the first send gets the connection error; the next
         // two sends run after handlers that reply with an error triple and then with a
         // one-element success.
         PigeonMessageChannel channel = new PigeonMessageChannel(messenger, P + channels[kind] + ".pigeon_newInstance",
               registrar.getCodec(), null, false);
         channel.send(Collections.singletonList(1L), new ChannelCallbackHandler(kind, callback));
         messenger.setDartHandler(channel.name, (m, r) -> r.reply(Arrays.asList("code", "message", "details")));
         channel.send(Collections.singletonList(2L), new ChannelCallbackHandler(kind, callback));
         messenger.setDartHandler(channel.name, (m, r) -> r.reply(Collections.singletonList(null)));
         channel.send(Collections.singletonList(3L), new ChannelCallbackHandler(kind, callback));

         // results holds, in send order, a Failure for the connection error, a Failure wrapping
         // the replied triple, and Unit for the success.
         FlutterError error = (FlutterError) ((kotlin.Result.Failure) results.get(0)).exception;
         assertEquals("channel-error", error.code);
         assertEquals("Unable to establish connection on channel: '" + channel.name + "'.", error.message);
         assertEquals("", error.details);
         error = (FlutterError) ((kotlin.Result.Failure) results.get(1)).exception;
         assertEquals(Arrays.asList("code", "message", "details"), Arrays.asList(error.code, error.message, error.details));
         assertSame(kotlin.Unit.INSTANCE, results.get(2));
      }

      // The key-event reply reads "handled"; a missing key or no reply leaves it false.
      List<Boolean> handled = new ArrayList<>();
      ChannelCallbackHandler keyReply = new ChannelCallbackHandler(4, new ChannelCallbackHandler(4, (j0.r0) handled::add));
      keyReply.reply(new JSONObject().put("handled", true));
      keyReply.reply(new JSONObject());
      keyReply.reply(null);
      assertEquals(Arrays.asList(true, false, false), handled);

      List[] reply = {null};
      // The writer encodes a Message: a value becomes a one-element list, and an error becomes its
      // code, message and details, with a null details kept as null.
      ChannelCallbackHandler writer = new ChannelCallbackHandler(4,
            new ChannelCallbackHandler(4, new ReplyAdapter(x -> reply[0] = (List) x, 0)));
      writer.encodeReply(new Message("ok", null));
      assertEquals(Collections.singletonList("ok"), reply[0]);
      writer.encodeReply(new Message(null, new FlutterError("c", "m", null)));
      assertEquals(Arrays.asList("c", "m", null), reply[0]);

      ListenableFuture future = Futures.immediateFuture("v");
      // apply returns whatever the wrapped function returns for the same input, here the completed
      // future itself, compared by identity.
      assertSame(future, new ChannelCallbackHandler(4, (a0.g0_2) value -> "in".equals(value) ? future : null).apply("in"));
   }

   @Test
   public void surfaceResultsReleaseSurfacesAndReportErrorCodes() {
      List<Object> reported = new ArrayList<>();
      // The Dart side only records the reported messages and never replies.
      messenger.setDartHandler(MainThreadTask.CAMERA_ERROR_CHANNEL, (m, r) -> reported.add(m));
      PreviewSurfaceProvider provider = new PreviewSurfaceProvider(new PreviewApi(registrar), "manager");
      // Codes 0 through 5 each use a fresh surface, and the surface is invalid after every one of
      // them.
      for (int code = 0; code <= 5; code++) {
         Surface surface = new Surface(new SurfaceTexture(0));
         new SurfaceCallback(new a1.h0_2(null, null), surface, provider).accept(new d0.k_2(code));
         assertFalse(surface.isValid());
      }
      // Reports are posted to the main looper, so none arrive until it is idled; then only codes 2
      // and 5 produce one, tagged with the provider's "manager" name and prefixed by the code.
      assertTrue(reported.isEmpty());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Arrays.asList(Arrays.asList("manager", "2: Provided surface could not be used by the camera."),
            Arrays.asList("manager", "5: Attempt to provide a surface resulted with unrecognizable code.")), reported);

      boolean[] textureReleased = {false};
      SurfaceTexture texture = new SurfaceTexture(0) {
         @Override
         public void release() {
            textureReleased[0] = true;
         }
      };
      Surface surface = new Surface(texture);
      u0.d_2 renderer = new u0.d_2();
      // With releaseRequested set and field e at 1, a result of code 0 releases the overridden
      // texture and the surface, brings e to 0 and sets released.
      renderer.e = 1;
      renderer.releaseRequested = true;
      new SurfaceCallback(renderer, texture, surface).accept(new d0.k_2(0));
      assertTrue(textureReleased[0]);
      assertFalse(surface.isValid());
      assertEquals(0, renderer.e);
      assertTrue(renderer.released);

      j0.c0_2 info = (group, config) -> true;
      // The provider answers a one-element list holding the object it was built with, even when it
      // is handed two copies.
      assertEquals(Collections.singletonList(info), new SingletonListProvider(info).a(Arrays.asList(info, info)));
   }
}
