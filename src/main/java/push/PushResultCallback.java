package push;

import android.util.Log;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

/** Takes the Dart side's answer to one push and sends it back on the socket the push came on. */
public final class PushResultCallback {
    private final WebSocket socket;
    private final String push;

    public PushResultCallback(WebSocket socket, String push) {
        this.socket = socket;
        this.push = push;
    }

    public Void deliver(Object value) {
        try {
            Object result = JSONObject.wrap(value);
            JSONObject reply = new JSONObject().put("push", push).put("result", result == null ? JSONObject.NULL : result);
            if (!socket.send(reply.toString())) {
                Log.w("PushWebSocket", "svar på push kunde inte skickas: socketen är stängd");
            }
        } catch (JSONException e) {
            Log.w("PushWebSocket", "svar på push kunde inte kodas: " + e);
        }
        return null;
    }
}
