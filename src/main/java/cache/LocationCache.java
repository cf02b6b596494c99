package cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.PendingLocationDbHelper;

/** Positions that could not be sent, in pending_locations, oldest first. */
public final class LocationCache {
    public final PendingLocationDbHelper helper;
    public final SQLiteDatabase db;

    /** version is the schema version handed to PendingLocationDbHelper. */
    public LocationCache(Context context, int version) {
        helper = new PendingLocationDbHelper(context, "pending_locations.db", null, version);
        db = helper.getWritableDatabase();
    }

    public void store(JSONObject payload) {
        ContentValues values = new ContentValues();
        values.put("created_at", System.currentTimeMillis());
        values.put("payload", payload.toString());
        db.insert("pending_locations", null, values);
    }

    /** (id, payload) pairs in insertion order; a row whose payload no longer parses is skipped. */
    public List<Pair<Long, JSONObject>> readAll() {
        List<Pair<Long, JSONObject>> rows = new ArrayList<>();
        try (Cursor c = db.query("pending_locations", new String[]{"id", "payload"},
                null, null, null, null, "id ASC")) {
            while (c.moveToNext()) {
                try {
                    rows.add(new Pair<>(c.getLong(0), new JSONObject(c.getString(1))));
                } catch (JSONException e) {
                    // skadad rad
                }
            }
        }
        return rows;
    }

    public void close() {
        helper.close();
    }
}
