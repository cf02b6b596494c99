/*
 * Drives the push path under Robolectric against a local AppServer. A ConnectTask opens
 * PushWebSocket with the URL and token stored in Flutter's shared preferences, and each pushed
 * message waits in PushDispatcher until a FlutterEngine calls ready, after which Dart's answer is
 * sent back to the server as JSON. Socket and dispatcher state is read through static fields, so
 * setUp resets the Dart entrypoint and tearDown closes the socket on its own handler and shuts the
 * dispatcher down. await polls while idling the main looper, because socket work runs on other
 * threads and answers arrive through main-thread posts.
 */
package push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import connect.ConnectTask;
import engine.EngineRef;
import id.flutter.flutter_background_service.BackgroundService;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.Answer;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.WebSocket;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import se.taltazo.geoharbor.location.MotionEngine;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    AppServer server;

    @Before
    public void setUp() throws Exception {
        // "tok" is registered with the server, and prefs stores the same value, so the default
        // connection succeeds.
        server = new AppServer().start().addToken("tok");
        prefs(server.url(), "tok");
        // A null entrypoint leaves new engines without a method handler unless a test installs
        // one.
        FlutterEngine.dartEntrypoint = null;
    }

    @After
    public void tearDown() throws Exception {
        // close is posted to the socket's own handler, and await then waits until the static
        // socket is cleared.
        PushWebSocket.handler().post(PushWebSocket::close);
        await(() -> PushWebSocket.socket == null);
        PushDispatcher.shutdown();
        server.close();
    }

    void prefs(String url, String token) {
        // commit writes synchronously, so a ConnectTask run right afterwards sees the new values.
        ctx.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.server_url", url).putString("flutter.auth_token", token).commit();
    }

    static void await(BooleanSupplier c) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, idling the main looper each round; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    void connect() throws InterruptedException {
        PushWebSocket.handler().post(new ConnectTask(ctx, 2));
        // Both the server side and the static socket must show the connection before the test goes
        // on.
        await(() -> server.pushSockets.size() == 1 && PushWebSocket.socket != null);
    }

    static Answer dart(String method) {
        // Uses the most recently created engine, and idles so the answer is filled in before it is
        // returned.
        DartMessenger m = FlutterEngine.last.getDartExecutor();
        Answer a = m.invokeMethod(EngineRef.CHANNEL, method, null);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void engineStartOpensSocketAndStopClosesIt() throws Exception {
        // Creating the MotionEngine service alone opens the socket, and destroying it closes both
        // ends.
        ServiceController<MotionEngine> svc = Robolectric.buildService(MotionEngine.class).create();
        await(() -> server.pushSockets.size() == 1 && PushWebSocket.socket != null);
        svc.destroy();
        await(() -> server.pushSockets.isEmpty() && PushWebSocket.socket == null);
    }

    @Test
    public void pushWaitsForReadyEngineAndAnswerReturnsToServer() throws Exception {
        List<Boolean> onMain = new ArrayList<>();
        // The handler records whether it ran on the main looper, answers "bad" with an error, and
        // answers anything else with method:arguments.
        FlutterEngine.dartEntrypoint = e -> e.getDartExecutor().setDartMethodHandler(EngineRef.CHANNEL, (call, r) -> {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            if (call.arguments.equals("bad")) r.error("x", "y", null);
            else r.success(call.method + ":" + call.arguments);
        });
        connect();
        assertEquals(1, server.push("p1"));
        // The engine has been created but has not called ready, so the push waits in pendingCalls
        // and nothing is answered yet.
        await(() -> PushDispatcher.pendingCalls.size() == 1 && FlutterEngine.last != null);
        assertFalse(PushDispatcher.engineStarted);
        assertTrue(server.pushReplies.isEmpty());

        // ready answers with a null value, marks the engine started and flushes the queued push
        // into Dart; the answer reaches the server carrying both the push and the result.
        Answer ready = dart("ready");
        assertTrue(ready.done && !ready.isError() && !ready.notImplemented && ready.value == null);
        assertTrue(PushDispatcher.engineStarted);
        assertTrue(PushDispatcher.pendingCalls.isEmpty());
        await(() -> server.pushReplies.size() == 1);
        JSONObject reply = new JSONObject(server.pushReplies.get(0));
        assertEquals("p1", reply.getString("push"));
        assertEquals("onPush:p1", reply.getString("result"));

        // Ready engines take pushes straight away; a Dart error answers null; case 22 leaves them running.
        server.push("bad");
        await(() -> server.pushReplies.size() == 2);
        reply = new JSONObject(server.pushReplies.get(1));
        assertEquals("bad", reply.getString("push"));
        assertTrue(reply.isNull("result"));
        assertEquals(List.of(true, true), onMain);
        EngineRef ref = PushDispatcher.engine;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertSame(ref, PushDispatcher.engine);
        assertFalse(FlutterEngine.last.destroyed);
    }

    @Test
    public void engineNeverReadyIsEndedAfterTimeout() throws Exception {
        // A second push while the first is pending reuses the same engine instead of starting
        // another.
        connect();
        server.push("p1");
        await(() -> PushDispatcher.engine != null);
        FlutterEngine first = FlutterEngine.last;
        server.push("p2");
        await(() -> PushDispatcher.pendingCalls.size() == 2);
        assertSame(first, FlutterEngine.last);
        // The engine still exists at 29 seconds and is gone at 31, so the ready timeout falls in
        // between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNotNull(PushDispatcher.engine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(PushDispatcher.engine);
        assertTrue(PushDispatcher.pendingCalls.isEmpty());
        assertTrue(first.destroyed);
        // Once the engine is ended, the queued pushes are dropped without a reply, ready finds no
        // handler, and the failure is written to the engine log.
        assertTrue(dart("ready").notImplemented);
        assertTrue(server.pushReplies.isEmpty());
        assertTrue(log().contains("aldrig klar"));
    }

    @Test
    public void reconnectReopensSocketOtherMethodsNotImplemented() throws Exception {
        connect();
        WebSocket before = PushWebSocket.socket;
        // Built only so that FlutterEngine.last is set for dart without any push.
        new EngineRef(ctx);
        Answer a = dart("reconnect");
        assertTrue(a.done && !a.isError() && !a.notImplemented && a.value == null);
        // The socket must be a new object while the server still holds exactly one, so the old one
        // was closed.
        await(() -> PushWebSocket.socket != null && PushWebSocket.socket != before && server.pushSockets.size() == 1);
        assertTrue(dart("other").notImplemented);
    }

    @Test
    public void noUrlOrTokenOpensNothingAndDroppedSocketIsCleared() throws Exception {
        // A missing URL, a missing token and an empty token each stop a ConnectTask that is run
        // synchronously on the test thread, before any socket exists.
        for (String[] p : new String[][] {{null, "tok"}, {server.url(), null}, {server.url(), ""}}) {
            prefs(p[0], p[1]);
            new ConnectTask(ctx, 2).run();
            assertNull(PushWebSocket.socket);
        }
        // A token the server does not know fails the connection; the failure is logged and the
        // static socket stays null.
        prefs(server.url(), "wrong");
        PushWebSocket.handler().post(new ConnectTask(ctx, 2));
        await(() -> PushWebSocket.socket == null && log().contains("push-socket fel"));
        assertTrue(server.pushSockets.isEmpty());

        prefs(server.url(), "tok");
        connect();
        // A close from the server side clears the static socket, and a fresh connect afterwards
        // still queues pushes.
        server.pushSockets.get(0).close(1001, "bye");
        await(() -> PushWebSocket.socket == null);
        connect();
        server.push("after");
        await(() -> PushDispatcher.pendingCalls.size() == 1);
    }

    /**
     * Returns the whole engine log, or an empty string if nothing has been written yet.
     */
    String log() {
        try {
            File f = new File(ctx.getFilesDir(), "engine_log.jsonl");
            return f.exists() ? Files.readString(f.toPath()) : "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void backgroundServiceEventReachesDartOnMainThread() throws Exception {
        // A standalone messenger; receiveData is called from a worker thread, and the handler runs
        // only after the main looper is idled, receiving the event object as its arguments.
        DartMessenger m = new DartMessenger();
        List<Object> got = new ArrayList<>();
        m.setDartMethodHandler(BackgroundService.CHANNEL, (call, r) -> {
            got.add(call.method);
            got.add(call.arguments);
            got.add(Looper.myLooper() == Looper.getMainLooper());
        });
        BackgroundService service = new BackgroundService(m);
        JSONObject event = new JSONObject().put("action", "stop");
        Thread t = new Thread(() -> service.receiveData(event));
        t.start();
        t.join();
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onReceiveData", event, true), got);
    }
}
