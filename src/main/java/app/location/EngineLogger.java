/*
 * Appends diagnostic events to a file in the app's files directory, one JSON object per line, and
 * uploads them in batches to the server whose URL the Flutter shared preferences hold. log writes
 * each event. logRateLimited folds repeated drops for the same reason into one counted line.
 * flushDiag reads the file, posts it chunk by chunk, and rewrites the file without the lines the
 * server accepted. File access is guarded by the instance's monitor, while the HTTP calls run
 * outside it so logging can continue during an upload.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AuthToken;

/**
 * Motorns diagnostiklogg: en jsonl-fil i appens filkatalog som
 * skickas till servern och rensas på det som skickats.
 */
public final class EngineLogger {

    /** Drop-räknare och senaste loggtid per orsak: högst en rad per
     *  30 s, med antalet som hopats ("× N"). */
    public static final HashMap dropCounts = new HashMap();
    /**
     * Keyed by reason, like dropCounts: the time of the last drop line written for that reason. An
     * absent entry means no line has been written yet.
     */
    public static final HashMap lastDropMs = new HashMap();
    private static final long DIAG_INTERVAL_MS = 2 * 60 * 1000;
    /**
     * Time of the last upload attempt, not the last success. It is set before the URL and token
     * checks, so a missing login also waits out the interval.
     */
    public static volatile long lastDiagMs = 0;
    private static final String LOG_FILE = "engine_log.jsonl";

    public static final EngineLogger instance = new EngineLogger();

    /** Skriver en händelse till logcat och till loggfilen. Över 400 kB
     *  trimmas filen till 1000 rader. */
    public void log(Context context, String kind, String msg, Float accuracy) {
        Log.d("EngineLog", kind + ": " + msg);
        try {
            JSONObject o = new JSONObject();
            o.put("ts", System.currentTimeMillis());
            o.put("kind", kind);
            o.put("msg", msg);
            // The check rejects NaN and infinite values, which JSONObject.put refuses with an
            // exception; such an accuracy is left out of the event.
            if (accuracy != null && Math.abs(accuracy) <= Float.MAX_VALUE) {
                o.put("accuracy", accuracy.doubleValue());
            }
            String line = o.toString();
            // Append and trim run as one step under the lock, so a flushDiag rewrite cannot slip
            // in between and lose the new line.
            synchronized (this) {
                File f = new File(context.getFilesDir(), LOG_FILE);
                FilesKt.appendText(f, line + "\n", StandardCharsets.UTF_8);
                // The cheap size test runs on every append; lines are only read once the file
                // passes about 400 kB.
                if (f.length() > 400000) { // rullande logg
                    List rows = FilesKt.readLines(f, StandardCharsets.UTF_8);
                    // A file over 400 kB with 1000 lines or fewer is left as it is.
                    if (rows.size() > 1000) {
                        // Keeps the newest 1000 lines; for example, 1200 lines drop the oldest
                        // 200.
                        FilesKt.writeText(f, String.join("\n", CollectionsKt.takeLast(rows, 1000)) + "\n", StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("EngineLog", "Kunde inte skriva loggen: " + e);
        }
    }

    /** Räknar drops efter orsak och loggar högst var 30:e sekund, med
     *  kumulerat antal ("× N") — se [dropCounts]. */
    public void logRateLimited(Context context, String reason, float accuracy) {
        int count;
        long now = System.currentTimeMillis();
        // Both maps are read and written under the dropCounts lock, so the count and the timestamp
        // for a reason stay in step.
        synchronized (dropCounts) {
            Integer c = (Integer) dropCounts.get(reason);
            count = (c != null ? c : 0) + 1;
            Long last = (Long) lastDropMs.get(reason);
            long lastMs = last != null ? last : 0;
            // Within 30 s of the last written line for this reason, only the count grows. A new
            // reason has lastMs 0, so its first drop is written at once.
            if (now - lastMs < 30000) {
                dropCounts.put(reason, count);
                return;
            }
            // Resets to 0 because the count about to be logged already includes the current drop.
            dropCounts.put(reason, 0);
            lastDropMs.put(reason, now);
        }
        // Example: a drop at 0 s is written as "x", drops at 10 s and 20 s raise the count to 2,
        // and a drop at 35 s gives count 3 and the line "x (×3)".
        log(context, "drop", count > 1 ? reason + " (×" + count + ")" : reason, accuracy);
    }

    /** Skickar loggens rader till servern i block om 300 (högst var
     *  2:a minut om inte force). Skickade rader tas bort ur filen. */
    public void flushDiag(Context context, boolean force) {
        long now = System.currentTimeMillis();
        // force skips only this two-minute gate; the URL and token checks below still apply.
        if (!force && now - lastDiagMs < DIAG_INTERVAL_MS) return;
        lastDiagMs = now;
        SharedPreferences prefs =
                context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // With no URL stored, nothing is sent and the file keeps growing up to the trim limit in
        // log.
        String base = prefs.getString("flutter.server_url", null);
        if (base == null) return;
        String token = AuthToken.read(context);
        if (token == null) return; /* ej inloggad */
        ArrayList/*<String>*/ lines;
        // Takes a snapshot of the non-blank lines under the lock; log may keep appending while the
        // chunks are sent.
        synchronized (this) {
            File f = new File(context.getFilesDir(), LOG_FILE);
            if (!f.exists()) return;
            List all = FilesKt.readLines(f, StandardCharsets.UTF_8);
            lines = new ArrayList();
            for (Object row : all) {
                if (!StringsKt.isBlank((String) row)) lines.add(row);
            }
        }
        if (lines.isEmpty()) return;

        // Chunks go out in order, 300 lines per request; for example, 650 lines give chunks of
        // 300, 300 and 50.
        List chunks = CollectionsKt.chunked(lines, 300);
        for (int ci = 0; ci < chunks.size(); ci++) {
        List<String> chunk = (List<String>) chunks.get(ci);
        JSONArray events = new JSONArray();
        for (String l : chunk) {
            // A line that fails to parse is left out of the request body but stays in the chunk,
            // so it is removed from the file with the rest after a 2xx.
            try { events.put(new JSONObject(l)); } catch (Exception e) { /* skadad rad */ }
        }
        JSONObject body = new JSONObject();
        String appVersion = "?";
        try {
            String v = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (v != null) appVersion = v;
        } catch (Exception e) { /* okänd version */ }

        int code;
        HttpURLConnection conn = null;
        try {
            body.put("appVersion", appVersion);
            body.put("events", events);
            conn = (HttpURLConnection) new URL(base + "/api/location/diag").openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoOutput(true);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any exception while connecting or sending ends the whole flush. Chunks already
            // accepted have been removed; the rest stay in the file.
            code = conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            if (conn != null) conn.disconnect();
            Log.w("EngineLog", "Flush misslyckades: " + e);
            return;
        }
        // A non-2xx response also ends the loop, so later chunks wait for the next flush and are
        // never sent ahead of this one.
        if (code < 200 || code >= 300) {
            return; /* oskickade rader ligger kvar till nästa flush */
        }
        // Re-reads the file instead of reusing the snapshot, so lines appended during the upload
        // are kept.
        synchronized (this) {
            File f = new File(context.getFilesDir(), LOG_FILE);
            ArrayList all = new ArrayList();
            if (f.exists()) {
                for (Object row : FilesKt.readLines(f, StandardCharsets.UTF_8)) {
                    if (!StringsKt.isBlank((String) row)) all.add(row);
                }
            }
            // Removal is by exact line text, compared against the raw chunk.
            HashSet sentSet = new HashSet(chunk);
            ArrayList rest = new ArrayList();
            for (Object o : all) { String line = (String) o; if (!sentSet.contains(line)) rest.add(line); }
            FilesKt.writeText(f, rest.isEmpty()
                    ? "" : String.join("\n", rest) + "\n", StandardCharsets.UTF_8);
        }
        }
    }
}
