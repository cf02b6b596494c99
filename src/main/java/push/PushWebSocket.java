package push;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import app.location.EngineLogger;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import util.AuthToken;

/**
 * The push socket to the app's server: a WebSocket at {@code <flutter.server_url>/api/push} with
 * "Authorization: Bearer <token>". Each text message from the server is one push, handed verbatim to
 * the Dart side's "onPush"; the Dart answer goes back as {"push": message, "result": answer}.
 * The socket's state is only touched on {@link #handler()}'s thread.
 */
public final class PushWebSocket {
    private static final String TAG = "PushWebSocket";
    public static final String PATH = "/api/push";
    public static final Lazy clientLazy = LazyKt.lazy(OkHttpClient::new);
    private static Handler handler;
    private static Context context;
    static volatile WebSocket socket;

    private PushWebSocket() {
    }

    public static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("push-socket");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static Handler getHandler() {
        return handler();
    }

    /** Opens the socket unless one is open; without a server URL or token nothing is opened. */
    public static void connect(Context appContext) {
        context = appContext;
        if (socket != null) {
            return;
        }
        String base = appContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.server_url", null);
        String token = AuthToken.read(appContext);
        HttpUrl url = base == null ? null : HttpUrl.parse(base + PATH);
        if (url == null || token == null || token.isEmpty()) {
            Log.i(TAG, "ingen server eller token — push-socket öppnas inte");
            return;
        }
        Request request = new Request.Builder().url(url)
                .header("Authorization", "Bearer " + token).build();
        socket = ((OkHttpClient) clientLazy.getValue()).newWebSocket(request, new Listener(appContext));
    }

    /** Closes the socket; a later reconnect does nothing until the next connect. */
    public static void close() {
        context = null;
        drop();
    }

    /** Closes any open socket and opens a new one with the last connect's context. */
    public static void reconnect() {
        Context appContext = context;
        drop();
        if (appContext != null) {
            connect(appContext);
        }
    }

    private static void drop() {
        WebSocket open = socket;
        socket = null;
        if (open != null) {
            open.close(1000, null);
        }
    }

    private static final class Listener extends WebSocketListener {
        private final Context appContext;
        private final Handler main = new Handler(Looper.getMainLooper());

        Listener(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // The Dart answer reaches PushResultCallback.deliver through ChannelCallbackHandler.apply_2.
            Function1 callback = new camera.pigeon.ChannelCallbackHandler(4, new PushResultCallback(webSocket, text))::apply_2;
            main.post(() -> PushDispatcher.dispatch(appContext, text, callback));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            lost(webSocket, "stängd " + code);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            lost(webSocket, "fel: " + t);
        }

        private void lost(WebSocket webSocket, String why) {
            handler().post(() -> {
                if (socket == webSocket) {
                    socket = null;
                    EngineLogger.instance.log(appContext, "push", "push-socket " + why, null);
                }
            });
        }
    }
}
