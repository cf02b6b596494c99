/* Stand-in for a CameraX (kind, owner) bundle of Function0s: kind 8 builds the capture pipeline. */
package factory;

import kotlin.jvm.functions.Function0;
import pipeline.CapturePipeline;

public final class PipelineFactory implements Function0<CapturePipeline> {
    public final int kind;
    public final Object owner;

    public PipelineFactory(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public CapturePipeline invoke() {
        return new CapturePipeline();
    }
}
