package app.channels;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.Preview;

import camera.pigeon.PigeonCodecProvider;
import camera.pigeon.PreviewSurfaceProvider;

/**
 * The pigeon api of CameraX's Preview: builds previews, gives each a surface provider under a new
 * texture id, and answers the preview's settings. registrar is also read as pigeonRegistrar.
 */
public class PreviewApi {
   public final PigeonCodecProvider registrar;
   private long nextTextureId;

   public PreviewApi(PigeonCodecProvider registrar) {
      this.registrar = registrar;
   }

   public PigeonCodecProvider getPigeonRegistrar() {
      return registrar;
   }

   /** A preview with the given target rotation, or Surface.ROTATION_0 for none. */
   public Preview pigeonDefaultConstructor(Long targetRotation) {
      return new Preview(targetRotation == null ? Surface.ROTATION_0 : targetRotation.intValue());
   }

   /** Gives the preview a new surface provider and answers its texture id. */
   public synchronized long setSurfaceProvider(Preview preview, Object systemServicesManager) {
      preview.setSurfaceProvider(new PreviewSurfaceProvider(this, systemServicesManager));
      return nextTextureId++;
   }

   public void releaseSurfaceProvider(Preview preview) {
      preview.setSurfaceProvider(null);
   }

   /** The resolution the preview streams at; null until it is bound to a camera. */
   public Size getResolutionInfo(Preview preview) {
      return preview.getResolution();
   }

   public void setTargetRotation(Preview preview, long rotation) {
      preview.setTargetRotation((int) rotation);
   }

   /** The in-process surface producer leaves crop and rotation to the preview. */
   public boolean surfaceProducerHandlesCropAndRotation(Preview preview) {
      if (preview.getSurfaceProvider() == null) {
         throw new IllegalStateException("SurfaceProducer must be set to use SurfaceProducer.handlesCropAndRotation().");
      }
      return false;
   }
}
