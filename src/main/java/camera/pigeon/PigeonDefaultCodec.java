package camera.pigeon;

import io.flutter.plugin.common.MessageCodec;

/**
 * The camera plugin's pigeon codec. The in-process messenger carries plain objects (enums and
 * host instances included), so messages pass through unchanged. Kind 0 is the only kind used.
 */
public final class PigeonDefaultCodec implements MessageCodec<Object> {
   public PigeonDefaultCodec(int kind) {
   }
}
