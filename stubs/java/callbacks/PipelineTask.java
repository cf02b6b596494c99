/* Stand-in for a CameraX take-picture request task: kind 1 delivers a postview bitmap, kind 3 the captured image, to the pipeline's callback. */
package callbacks;

import android.graphics.Bitmap;

import java.util.Objects;

import processing.ProcessingPipeline;

public final class PipelineTask implements Runnable {
    public final int kind;
    public final ProcessingPipeline pipeline;
    public final Object value;

    public PipelineTask(int kind, ProcessingPipeline pipeline, Object value) {
        this.kind = kind;
        this.pipeline = pipeline;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                if (pipeline.callback != null) {
                    pipeline.callback.onPostviewBitmapAvailable((Bitmap) value);
                }
                return;
            case 3:
                Objects.requireNonNull(pipeline.callback).onCaptureSuccess((imaging.ImageProxy) value);
                return;
        }
    }
}
