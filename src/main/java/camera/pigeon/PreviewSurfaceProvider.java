package camera.pigeon;

import app.channels.PreviewApi;

/**
 * The surface provider a preview gets from setSurfaceProvider: its texture id, and the Dart-side
 * system services manager that hears of surface errors.
 */
public final class PreviewSurfaceProvider {
   public final PreviewApi api;
   public final Object systemServicesManager;
   public final long textureId;

   public PreviewSurfaceProvider(PreviewApi api, Object systemServicesManager, long textureId) {
      this.api = api;
      this.systemServicesManager = systemServicesManager;
      this.textureId = textureId;
   }
}
