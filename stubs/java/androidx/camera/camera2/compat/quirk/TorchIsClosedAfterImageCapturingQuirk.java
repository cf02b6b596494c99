/* Stand-in for CameraX's TorchIsClosedAfterImageCapturingQuirk: on these devices the torch goes off after an image capture. */
package androidx.camera.camera2.compat.quirk;

import android.os.Build;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TorchIsClosedAfterImageCapturingQuirk {
    static final List<String> BUILD_MODELS = Arrays.asList(
            "mi a1", "mi a2", "mi a2 lite", "redmi 4x", "redmi 5a", "redmi note 5", "redmi note 5 pro", "redmi 6 pro");

    public static boolean load() {
        return Build.MODEL != null && BUILD_MODELS.contains(Build.MODEL.toLowerCase(Locale.US));
    }
}
