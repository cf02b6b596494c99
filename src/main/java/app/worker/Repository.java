package app.worker;

import android.content.Context;
import android.util.AtomicFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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

    /** Appends the items to the file; values JSON can't hold are kept as their text. */
    public static Object sendItems(Repository owner, List<?> items, Continuation<?> continuation) throws IOException {
        AtomicFile file = new AtomicFile(new File(owner.context.getFilesDir(), "repository/items.json"));
        synchronized (fileLock) {
            JSONArray all;
            try {
                all = new JSONArray(file.exists() ? new String(file.readFully(), StandardCharsets.UTF_8) : "[]");
            } catch (JSONException e) {
                throw new IOException("Corrupt " + file.getBaseFile(), e);
            }
            for (Object item : items) {
                Object json = JSONObject.wrap(item);
                all.put(json != null ? json : String.valueOf(item));
            }
            FileOutputStream out = file.startWrite();
            try {
                out.write(all.toString().getBytes(StandardCharsets.UTF_8));
                file.finishWrite(out);
            } catch (IOException e) {
                file.failWrite(out);
                throw e;
            }
        }
        return Unit.INSTANCE;
    }
}
