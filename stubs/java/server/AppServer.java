/* Stand-in for the app's server (flutter.server_url): a small working server on 127.0.0.1, carried by OkHttp's mockwebserver. */
package server;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps accounts (bearer tokens), groups with their approved members, hunts with their devices, and
 * everything it accepted: 401 unknown token, 403 not a member / not in the hunt, 404 unknown hunt,
 * 400 malformed body.
 */
public final class AppServer extends Dispatcher implements Closeable {
    private static final Pattern HUNT = Pattern.compile("/api/hunts/([^/]+)/position");
    private final MockWebServer web = new MockWebServer();
    private final Set<String> tokens = new HashSet<>();
    /** "groupId/memberId" -> the token of the account that member belongs to. */
    private final Map<String, String> members = new HashMap<>();
    private final Map<String, Set<String>> hunts = new HashMap<>();

    /** Accepted group positions, hunt positions (with huntId), and per request the rows of each batch and diag post. */
    public final List<JSONObject> positions = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> huntPositions = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONArray> batches = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONArray> diag = Collections.synchronizedList(new ArrayList<>());

    /** Open push sockets (/api/push) and the texts the devices sent back on them. */
    public final List<WebSocket> pushSockets = new CopyOnWriteArrayList<>();
    public final List<String> pushReplies = new CopyOnWriteArrayList<>();
    private final WebSocketListener pushListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            pushSockets.add(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            pushReplies.add(text);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            pushSockets.remove(socket);
            socket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            pushSockets.remove(socket);
        }
    };

    /** Sends a push to every connected device; answers how many got it. */
    public int push(String text) {
        int sent = 0;
        for (WebSocket socket : pushSockets) {
            if (socket.send(text)) sent++;
        }
        return sent;
    }

    public AppServer start() throws IOException {
        web.setDispatcher(this);
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    @Override
    public void close() throws IOException {
        web.close();
    }

    public synchronized AppServer addToken(String token) {
        tokens.add(token);
        return this;
    }

    /** An approved member of the group, belonging to the account of token. */
    public synchronized AppServer addMember(String token, String groupId, String memberId) {
        tokens.add(token);
        members.put(groupId + "/" + memberId, token);
        return this;
    }

    public synchronized AppServer addHunt(String huntId, String... deviceIds) {
        hunts.computeIfAbsent(huntId, k -> new HashSet<>()).addAll(List.of(deviceIds));
        return this;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath().split("\\?")[0];
        String auth = request.getHeader("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        if (path.equals("/api/push")) {
            if (token == null || !tokens.contains(token)) return answer(401);
            return new MockResponse().withWebSocketUpgrade(pushListener);
        }
        if (!"POST".equals(request.getMethod())) return answer(405);
        if (token == null || !tokens.contains(token)) return answer(401);
        JSONObject body;
        try {
            Object value = new JSONTokener(request.getBody().readUtf8()).nextValue();
            if (!(value instanceof JSONObject)) return answer(400);
            body = (JSONObject) value;
        } catch (JSONException e) {
            return answer(400);
        }
        Matcher hunt = HUNT.matcher(path);
        switch (path) {
            case "/api/groups/location": {
                int code = check(token, body);
                if (code == 200) positions.add(body);
                return answer(code);
            }
            case "/api/groups/location/batch": {
                JSONArray rows = body.optJSONArray("locations");
                if (rows == null) return answer(400);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    int code = row == null ? 400 : check(token, row);
                    if (code != 200) return answer(code);
                }
                batches.add(rows);
                return answer(200);
            }
            case "/api/location/diag": {
                JSONArray events = body.optJSONArray("events");
                if (events == null) return answer(400);
                diag.add(events);
                return answer(200);
            }
            default:
                if (!hunt.matches()) return answer(404);
                Set<String> devices = hunts.get(hunt.group(1));
                if (devices == null) return answer(404);
                if (!isPoint(body) || body.optString("deviceId").isEmpty()) return answer(400);
                if (!devices.contains(body.optString("deviceId"))) return answer(403);
                try {
                    huntPositions.add(body.put("huntId", hunt.group(1)));
                } catch (JSONException e) {
                    return answer(400);
                }
                return answer(200);
        }
    }

    /** 400 for a malformed position, 403 unless its member belongs to the group and to this account. */
    private int check(String token, JSONObject row) {
        if (!isPoint(row) || row.optString("groupId").isEmpty() || row.optString("memberId").isEmpty()) return 400;
        return token.equals(members.get(row.optString("groupId") + "/" + row.optString("memberId"))) ? 200 : 403;
    }

    private static boolean isPoint(JSONObject o) {
        Object lat = o.opt("latitude"), lng = o.opt("longitude");
        return lat instanceof Number && lng instanceof Number
                && Math.abs(((Number) lat).doubleValue()) <= 90 && Math.abs(((Number) lng).doubleValue()) <= 180;
    }

    private static MockResponse answer(int code) {
        return new MockResponse().setResponseCode(code).setBody("{\"status\":" + code + "}");
    }
}
