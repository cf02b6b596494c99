/*
 * Consumer that runs when the camera is finished with a provided surface; the constructor used
 * decides the kind. Kind 0 releases the preview surface and, for result codes other than 0, 1, 3
 * and 4, posts an error string to the main thread through the provider's registrar. Kind 1
 * detaches and releases the SurfaceTexture and its Surface, lowers the renderer's counter e and
 * then calls renderer.a().
 */
package camera.pigeon;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

public final class SurfaceCallback implements Consumer<Object> {
   public final int kind;
   public final Object owner;
   public final Surface surface;
   public final Object extra;

   public SurfaceCallback(a1.h0_2 owner, Surface surface, PreviewSurfaceProvider extra) {
      this.kind = 0;
      this.owner = owner;
      this.surface = surface;
      this.extra = extra;
   }

   public SurfaceCallback(u0.d_2 owner, SurfaceTexture extra, Surface surface) {
      this.kind = 1;
      this.owner = owner;
      this.extra = extra;
      this.surface = surface;
   }

   @Override
   public final void accept(Object outcome) {
      switch (this.kind) {
         case 0: {
            a1.h0_2 request = (a1.h0_2) this.owner;
            PreviewSurfaceProvider provider = (PreviewSurfaceProvider) this.extra;
            d0.k_2 result = (d0.k_2) outcome;
            request.getClass();
            // The surface is released before the code is checked, so it is freed whether or not an
            // error is reported.
            surface.release();
            int code = result.a;
            // Codes 0, 1, 3 and 4 are not reported as errors.
            if (code != 0 && code != 1 && code != 3 && code != 4) {
               // Code 2 gives "2: Provided surface could not be used by the camera."; any other
               // reported code, such as 7, gives "7: Attempt to provide a surface resulted with
               // unrecognizable code."
               String error = code == 2 ? code + ": Provided surface could not be used by the camera."
                     : code + ": Attempt to provide a surface resulted with unrecognizable code.";
               provider.api.registrar.runOnMainThread(new MainThreadTask(2, provider, error));
            }
            return;
         }
         default: {
            u0.d_2 renderer = (u0.d_2) this.owner;
            SurfaceTexture texture = (SurfaceTexture) this.extra;
            d0.k_2 result = (d0.k_2) outcome;
            texture.setOnFrameAvailableListener(null);
            texture.release();
            surface.release();
            // e drops by one on each accept, and a() runs after the decrement, so it sees the
            // lower count.
            renderer.e--;
            renderer.a();
            return;
         }
      }
   }
}
