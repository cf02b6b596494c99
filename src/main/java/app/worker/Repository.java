package app.worker;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owner of the preference jobs. Items handed to it (sendItems) are kept in a JSON file of the app
 * (repository/items.json), in the order they came, so they survive a restart.
 */
public class Repository {
    private static final Object fileLock = new Object();
    public final Context context;

    public Repository(Context context) {
        this.context = context;
    }

    public File itemsFile() {
        return new File(context.getApplicationContext().getFilesDir(), "repository/items.json");
    }

    /** Appends the items to the file; values JSON can't hold are kept as their text. */
    public static Object sendItems(Repository owner, List<?> items, Continuation<?> continuation) throws IOException {
        synchronized (fileLock) {
            JSONArray all = owner.read();
            for (Object item : items) {
                Object json = JSONObject.wrap(item);
                all.put(json != null ? json : String.valueOf(item));
            }
            File file = owner.itemsFile();
            file.getParentFile().mkdirs();
            File scratch = new File(file.getPath() + ".tmp");
            Files.write(scratch.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
            if (!scratch.renameTo(file)) {
                throw new IOException("Unable to rename " + scratch + " to " + file);
            }
        }
        return Unit.INSTANCE;
    }

    /** The items handed so far, read from the file. */
    public List<Object> items() throws IOException {
        synchronized (fileLock) {
            JSONArray all = read();
            List<Object> list = new ArrayList<>(all.length());
            for (int i = 0; i < all.length(); i++) {
                list.add(all.isNull(i) ? null : all.opt(i));
            }
            return list;
        }
    }

    private JSONArray read() throws IOException {
        File file = itemsFile();
        if (!file.exists()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Corrupt " + file, e);
        }
    }
}
