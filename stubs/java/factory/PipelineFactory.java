/* Stand-in for a CameraX (kind, owner) bundle of Function0s: kind 8 builds the capture pipeline. */
package factory;

import kotlin.jvm.functions.Function0;
import pipeline.CapturePipeline;

public final class PipelineFactory implements Function0<CapturePipeline> {
    public PipelineFactory(int kind, Object owner) {
    }

    @Override
    public CapturePipeline invoke() {
        return new CapturePipeline();
    }
}
