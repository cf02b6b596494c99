package camera.pigeon;

import androidx.camera.core.Preview;

import app.channels.PreviewApi;

import java.util.List;

/**
 * The message handler of a Preview channel: kind 0 pigeon_defaultConstructor, 1 setSurfaceProvider,
 * 2 releaseSurfaceProvider, 3 getResolutionInfo, 4 setTargetRotation, 5
 * surfaceProducerHandlesCropAndRotation. The constructor's arguments are [identifier,
 * resolutionSelector, targetRotation]. A failure answers the three-entry error list.
 */
public final class PreviewHandlerAdapter implements x4.b_2 {
   public final PreviewApi api;
   public final int kind;

   public PreviewHandlerAdapter(PreviewApi api, int kind) {
      this.api = api;
      this.kind = kind;
   }

   @Override
   public void a(Object message, o4.a_2 reply) {
      List wrapped;
      try {
         List args = (List) message;
         switch (kind) {
            case 0:
               api.registrar.host.addInstance((Long) args.get(0), api.pigeonDefaultConstructor((Long) args.get(2)));
               wrapped = FlutterError.wrapResult(null);
               break;
            case 1:
               wrapped = FlutterError.wrapResult(api.setSurfaceProvider((Preview) args.get(0), args.get(1)));
               break;
            case 2:
               api.releaseSurfaceProvider((Preview) args.get(0));
               wrapped = FlutterError.wrapResult(null);
               break;
            case 3:
               wrapped = FlutterError.wrapResult(api.getResolutionInfo((Preview) args.get(0)));
               break;
            case 4:
               api.setTargetRotation((Preview) args.get(0), (Long) args.get(1));
               wrapped = FlutterError.wrapResult(null);
               break;
            default:
               wrapped = FlutterError.wrapResult(api.surfaceProducerHandlesCropAndRotation((Preview) args.get(0)));
               break;
         }
      } catch (Throwable throwable) {
         wrapped = FlutterError.wrapError(throwable);
      }
      reply.d(wrapped);
   }
}
