/*
 * Decodes a pigeon call's argument list, runs it against api by kind, and answers through
 * FlutterError.answer. Because of that, a thrown exception such as a bad cast or a failed
 * precondition becomes the error reply instead of escaping.
 */
package camera.pigeon;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.interop.Camera2CameraInfo;

import java.util.List;

/**
 * The message handler of a Camera2CameraInfo channel: kind 0 "from" (registers the Camera2 view of
 * a CameraInfo under an identifier), 1 getCameraId, 2 getCameraCharacteristic.
 */
public final class CameraInfoHandlerAdapter implements BinaryMessageHandler {
   public final Camera2CameraInfoApi api;
   public final int kind;

   public CameraInfoHandlerAdapter(Camera2CameraInfoApi api, int kind) {
      this.api = api;
      this.kind = kind;
   }

   @Override
   public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
      FlutterError.answer(reply, () -> {
         List args = (List) message;
         switch (kind) {
            case 0:
               // args[0] is the new identifier and args[1] the CameraInfo; the Camera2 view is
               // stored in the registrar's instance manager, and null is answered.
               api.bridge.host.addInstance((Long) args.get(0), api.from(args.get(1)));
               return null;
            case 1:
               return api.getCameraId((Camera2CameraInfo) args.get(0));
            // Every kind other than 0 and 1 lands here, with args[1] as the characteristic key.
            default:
               return api.getCameraCharacteristic((Camera2CameraInfo) args.get(0), (CameraCharacteristics.Key) args.get(1));
         }
      });
   }
}
