/* Stand-in for CameraX's CaptureRequestOptions under its shrunk name: a holds the options by key. */
package v;

import java.util.Map;

public final class e_2 {
    public final Map<Object, Object> a;

    public e_2(Map<Object, Object> options) {
        this.a = options;
    }
}
