/* Stand-in for the camera plugin's take-picture callback: outputFile is where the picture goes, response the pigeon reply. */
package callbacks;

import android.graphics.Bitmap;

import java.io.File;

public class PigeonMessageChannel {
    public final File outputFile;
    public final camera.pigeon.PigeonResponse response;
    /** The last postview bitmap delivered, null before any. */
    public Bitmap postview;

    public PigeonMessageChannel(File outputFile, camera.pigeon.PigeonResponse response) {
        this.outputFile = outputFile;
        this.response = response;
    }

    public void onError(imaging.ProcessingException error) {
        camera.pigeon.ResultCompat.failure(error, response);
    }

    public void onPostviewBitmapAvailable(Bitmap bitmap) {
        postview = bitmap;
    }

    public void onCaptureSuccess(imaging.ImageProxy image) {
        camera.pigeon.ResultCompat.success(image, response);
    }
}
