/* Stand-in for androidx.core's API 34 context helpers (ContextCompat's Api34Impl): device id and device context. */
package compat;

import android.content.Context;

public final class AttributionHelper {
    private AttributionHelper() {
    }

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }
}
