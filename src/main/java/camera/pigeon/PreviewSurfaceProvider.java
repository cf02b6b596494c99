package camera.pigeon;

import app.channels.PreviewApi;

/** The surface provider a preview gets from setSurfaceProvider; its Dart-side system services manager hears of surface errors. */
public final class PreviewSurfaceProvider {
   public final PreviewApi api;
   public final Object systemServicesManager;

   public PreviewSurfaceProvider(PreviewApi api, Object systemServicesManager) {
      this.api = api;
      this.systemServicesManager = systemServicesManager;
   }
}
