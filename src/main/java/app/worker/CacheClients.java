/*
 * Hands out one PreferenceStore per application, built lazily on first use and held in a weak map.
 */
package app.worker;

import android.content.Context;
import java.io.File;
import java.util.WeakHashMap;

/** The app's one preference store, kept in its files folder (datastore/settings.preferences). */
public final class CacheClients {
    private static final WeakHashMap<Context, PreferenceStore> stores = new WeakHashMap<>();

    private CacheClients() {
    }

    /**
     * Keyed by getApplicationContext, so every Context of the app shares one store and its update
     * lock; synchronized keeps two first callers from building two.
     */
    public static synchronized PreferenceStore get(Context context) {
        return stores.computeIfAbsent(context.getApplicationContext(),
                app -> new PreferenceStore(new File(app.getFilesDir(), "datastore/settings.preferences")));
    }
}
