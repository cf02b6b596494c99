/* Stand-in for WindowManager's WindowInfoTrackerImpl under its shrunk name: k is its backend; windowLayoutInfo is the callback flow of an activity's layouts. */
package w2;

import android.app.Activity;
import app.camera.pipe.CameraSuspendLambda;

public final class b_2 {
    public final x2.a_2 k;

    public b_2(x2.a_2 backend) {
        this.k = backend;
    }

    public k6.c_2 windowLayoutInfo(Activity activity) {
        return new k6.c_2(new CameraSuspendLambda(this, activity, null, 11));
    }
}
