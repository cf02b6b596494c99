package camera.pigeon;

import app.channels.PigeonMessageChannel;

import java.util.Arrays;

/**
 * A task posted to the main thread. Kind 2, the only one used, reports a camera error text to the
 * Dart side's system services manager of a PreviewSurfaceProvider.
 */
public final class MainThreadTask implements Runnable {
   public static final String CAMERA_ERROR_CHANNEL = "dev.flutter.pigeon.camera_android_camerax.SystemServicesManager.onCameraError";
   public final PreviewSurfaceProvider provider;
   public final Object value;

   public MainThreadTask(int kind, Object target, Object value) {
      this.provider = (PreviewSurfaceProvider) target;
      this.value = value;
   }

   @Override
   public void run() {
      PigeonCodecProvider registrar = provider.api.registrar;
      new PigeonMessageChannel(registrar.messenger, CAMERA_ERROR_CHANNEL, registrar.getCodec(), null, false)
            .send(Arrays.asList(provider.systemServicesManager, value), null);
   }
}
