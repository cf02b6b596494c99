/* Stand-in for CameraX's device quirk list: all() holds the quirks that apply to this device, get finds one by class. */
package quirks;

import androidx.camera.camera2.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import java.util.ArrayList;
import java.util.List;

public final class Quirks {
    private static Quirks all;
    public final List<Object> quirks = new ArrayList<>();

    /** The device's quirks, loaded once from its build properties. */
    public static synchronized Quirks all() {
        if (all == null) {
            all = new Quirks();
            if (TorchIsClosedAfterImageCapturingQuirk.load()) {
                all.quirks.add(new TorchIsClosedAfterImageCapturingQuirk());
            }
        }
        return all;
    }

    public <T> T get(Class<T> quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                return quirkClass.cast(quirk);
            }
        }
        return null;
    }
}
