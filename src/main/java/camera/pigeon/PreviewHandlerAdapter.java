/*
 * Decodes one Preview channel message by this handler's fixed kind and forwards it to PreviewApi,
 * with FlutterError.answer turning the lambda's return value, or its failure, into the reply. For
 * every kind except 0 the first argument is the Preview instance itself; kind 0 instead builds a
 * new Preview and registers it with the host.
 */
package camera.pigeon;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;

import androidx.camera.core.Preview;

import app.channels.PreviewApi;

import java.util.List;

/**
 * The message handler of a Preview channel: kind 0 pigeon_defaultConstructor, 1 setSurfaceProvider,
 * 2 releaseSurfaceProvider, 3 getResolutionInfo, 4 setTargetRotation, 5
 * surfaceProducerHandlesCropAndRotation. The constructor's arguments are [identifier,
 * resolutionSelector, targetRotation].
 */
public final class PreviewHandlerAdapter implements BinaryMessageHandler {
   public final PreviewApi api;
   public final int kind;

   public PreviewHandlerAdapter(PreviewApi api, int kind) {
      this.api = api;
      this.kind = kind;
   }

   @Override
   public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
      FlutterError.answer(reply, () -> {
         List args = (List) message;
         // Kind 0's first argument is an identifier rather than an instance, so the cast is
         // skipped there; casting a Long to Preview would throw ClassCastException.
         Preview preview = kind == 0 ? null : (Preview) args.get(0);
         switch (kind) {
            case 0:
               // Only targetRotation at index 2 reaches the constructor, and the result is stored
               // under the identifier at index 0 so later messages can pass that Preview.
               api.registrar.host.addInstance((Long) args.get(0), api.pigeonDefaultConstructor((Long) args.get(2)));
               return null;
            case 1:
               return api.setSurfaceProvider(preview, args.get(1));
            case 2:
               api.releaseSurfaceProvider(preview);
               return null;
            case 3:
               return api.getResolutionInfo(preview);
            case 4:
               api.setTargetRotation(preview, (Long) args.get(1));
               return null;
            // Kind 5, and any other kind outside 0..4, lands here.
            default:
               return api.surfaceProducerHandlesCropAndRotation(preview);
         }
      });
   }
}
