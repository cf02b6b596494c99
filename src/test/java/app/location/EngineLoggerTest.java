/*
 * Checks the engine log file written by the EngineLogger singleton. log appends one JSON row per
 * call and trims old rows. logRateLimited writes one row and then only counts repeats until a
 * window has passed. flushDiag uploads rows to a local AppServer in chunks, but only when a URL,
 * an accepted token and its time gate allow it. setUp clears the static drop maps, so each test
 * starts with no rate-limit history.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.io.FilesKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class EngineLoggerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final EngineLogger logger = EngineLogger.instance;
    private final File file = new File(ctx.getFilesDir(), "engine_log.jsonl");
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The server accepts only the token "tok".
        server = new AppServer().start().addToken("tok");
        EngineLogger.dropCounts.clear();
        EngineLogger.lastDropMs.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private List<String> rows() {
        return FilesKt.readLines(file, StandardCharsets.UTF_8);
    }

    private String msg(int row) throws Exception {
        return new JSONObject(rows().get(row)).getString("msg");
    }

    @Test
    public void logAppendsTrimsAndRateLimitsDrops() throws Exception {
        String pad = "x".repeat(400);
        for (int i = 0; i < 1100; i++) logger.log(ctx, "t", i + pad, null);
        assertEquals(1000, rows().size()); // over 400 kB and 1000 rows: the last 1000 stay
        // Trimming drops the oldest rows first: with 1100 rows, messages 0 to 99 are gone.
        assertEquals("100" + pad, msg(0));
        assertEquals("1099" + pad, msg(999));
        file.delete();
        // The first call writes a row and the next two are only counted; backdating the last write
        // by 31 s lets the fourth call write one row with the count 3 and the accuracy.
        for (int i = 0; i < 3; i++) logger.logRateLimited(ctx, "r", 7f);
        EngineLogger.lastDropMs.put("r", System.currentTimeMillis() - 31_000);
        logger.logRateLimited(ctx, "r", 7f);
        assertEquals(2, rows().size());
        assertEquals("r", msg(0));
        assertEquals("r (×3)", msg(1));
        assertEquals(7.0, new JSONObject(rows().get(1)).getDouble("accuracy"), 0);
    }

    @Test
    public void flushDiagSendsChunksWhenAllowedAndRemovesWhatTheServerTook() throws Exception {
        for (int i = 0; i < 650; i++) logger.log(ctx, "t", "m" + i, null);
        SharedPreferences.Editor prefs = ctx.getSharedPreferences("FlutterSharedPreferences", 0).edit();
        prefs.putString("flutter.auth_token", "tok").commit();
        logger.flushDiag(ctx, true); // no server URL
        prefs.putString("flutter.server_url", server.url()).remove("flutter.auth_token").commit();
        logger.flushDiag(ctx, true); // no token
        prefs.putString("flutter.auth_token", "stale").commit();
        logger.flushDiag(ctx, true); // 401
        // None of the rejected attempts removes rows.
        assertEquals(0, server.diag.size());
        assertEquals(650, rows().size());
        prefs.putString("flutter.auth_token", "tok").commit();
        logger.flushDiag(ctx, false); // within 2 minutes of the last attempt
        assertEquals(0, server.diag.size());
        // Passing true skips the two-minute gate that stopped the previous call.
        logger.flushDiag(ctx, true);
        // 650 rows go out as chunks of 300, 300 and 50, so m649 is entry 49 of the last chunk;
        // rows the server took are removed, leaving the file empty.
        assertEquals(3, server.diag.size());
        assertEquals(300, server.diag.get(1).length());
        assertEquals("m649", server.diag.get(2).getJSONObject(49).getString("msg"));
        assertTrue(rows().isEmpty());
    }
}
