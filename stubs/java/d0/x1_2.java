/* Stand-in for CameraX's RotationProvider under its shrunk name: a its lock, b its orientation listener, c its listeners, d the last surface rotation (-1 for none). */
package d0;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;

public class x1_2 {
    public final Object a = new Object();
    public final OrientationEventListener b;
    public final Map<Object, Object> c = new HashMap<>();
    public int d = -1;

    public x1_2(Context context) {
        b = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
    }
}
