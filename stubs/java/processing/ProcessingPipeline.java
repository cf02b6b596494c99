/* Stand-in for CameraX's TakePictureRequest: executor runs its callbacks, callback receives the outcome. */
package processing;

import java.util.concurrent.Executor;

public class ProcessingPipeline {
    public final Executor executor;
    public final callbacks.PigeonMessageChannel callback;

    public ProcessingPipeline(Executor executor, callbacks.PigeonMessageChannel callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
