/*
 * Returns one shared context per combination of application context, device id and attribution
 * tag. It is built from the application context and cached through weak references, so a cached
 * context can be collected once nothing else holds it. Lookup, pruning and creation happen under
 * one lock, so concurrent callers with the same key get the same instance while it lives.
 */
package attribution;

import android.content.Context;
import android.os.Build;

import compat.AttributionHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

/**
 * Cachar attributionskontexter för att undvika repetitivt skapande.
 */
public abstract class AttributionContextCache {
    /**
     * Guards every read and write of contextMap, since the HashMap itself is not synchronized.
     */
    public static final Object lock = new Object();
    public static final HashMap<String, WeakReference<Context>> contextMap =
            new HashMap<>();

    public static Context getAttributionContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context result = null;
        // Before UPSIDE_DOWN_CAKE the device part of the key is 0. A context without a tag formats
        // as "null", so the key looks like "<hash>-0-null".
        int contextHash = context.getApplicationContext().hashCode();
        // Nyckel: applikationskontext, enhets-id och attributionstagg.
        String contextIdentifier = String.format(
                "%d-%d-%s",
                contextHash,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        ? AttributionHelper.getDeviceId(context) : 0,
                context.getAttributionTag()
        );

        synchronized (lock) {
            WeakReference<Context> cachedContextReference = contextMap.get(contextIdentifier);
            if (cachedContextReference != null) {
                result = cachedContextReference.get();
                // A cleared reference is removed so that a fresh entry is built below in its
                // place.
                if (result == null) {
                    contextMap.remove(contextIdentifier);
                }
            }

            if (result == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    applicationContext = AttributionHelper.createDeviceContext(
                            applicationContext, AttributionHelper.getDeviceId(context));
                }

                String tag = context.getAttributionTag();
                // A new attribution context is created only when the tags differ, so an untagged
                // caller gets the application or device context itself.
                if (!Objects.equals(tag, applicationContext.getAttributionTag())) {
                    applicationContext = applicationContext.createAttributionContext(tag);
                }

                result = applicationContext;
                contextMap.put(contextIdentifier, new WeakReference<>(result));
            }
        }

        return result;
    }
}
