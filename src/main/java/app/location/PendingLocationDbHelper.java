/*
 * Manages the SQLite table pending_locations, where each row holds a creation time and a text
 * payload under an auto-incremented id. SQLiteOpenHelper calls onCreate when the database is new
 * and onUpgrade when the stored version is lower than the one given to the constructor.
 */
package app.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PendingLocationDbHelper extends SQLiteOpenHelper {

    public PendingLocationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses those of deleted rows, so id order
        // follows insertion order.
        db.execSQL(
            "CREATE TABLE pending_locations (\n" +
                "                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "                    created_at INTEGER NOT NULL,\n" +
                "                    payload TEXT NOT NULL\n" +
                "                )"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Pending entries are discarded on any schema change
        db.execSQL("DROP TABLE IF EXISTS pending_locations");
        onCreate(db);
    }
}
