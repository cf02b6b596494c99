/* Stand-in for CameraX's torch control: torchState is the torch state (0 off, 1 on). */
package pipeline;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TorchStateSource {
    public final MutableStateFlow<Integer> torchState = StateFlowKt.MutableStateFlow(0);
}
