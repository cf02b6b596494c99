package app.worker;

import android.content.Context;
import java.io.File;
import java.util.WeakHashMap;

/** The app's one preference store, kept in its files folder (datastore/settings.preferences). */
public final class CacheClients {
    public static final String FILE_NAME = "datastore/settings.preferences";
    private static final WeakHashMap<Context, PreferenceStore> stores = new WeakHashMap<>();

    private CacheClients() {
    }

    public static File fileOf(Context context) {
        return new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
    }

    public static synchronized PreferenceStore get(Context context) {
        Context app = context.getApplicationContext();
        PreferenceStore store = stores.get(app);
        if (store == null) {
            store = new PreferenceStore(fileOf(app));
            stores.put(app, store);
        }
        return store;
    }
}
