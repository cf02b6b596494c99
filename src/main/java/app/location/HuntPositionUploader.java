/*
 * Posts the device's current position to the active hunt on the server. The constructor captures
 * the preferences, server base URL, context, location and an optional bearer token. i copies those
 * values into a fresh instance bound to a new continuation, invoke runs m on that copy with Unit,
 * and m does the work synchronously. m reads the hunt id and device id from preferences, builds a
 * JSON body and POSTs it, and on some rejection codes hands the hunt back to LocationSender. Any
 * exception ends with a log line and Unit.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import kotlinx.coroutines.CoroutineScope;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class HuntPositionUploader extends p5.h_2 implements Function2<Object, Object, Object> {
    public final SharedPreferences preferences;
    public final String baseUrl;
    public final Context context;
    public final Location location;
    public final String token;

    public HuntPositionUploader(SharedPreferences preferences, String baseUrl, Context context, Location location, String token, Continuation continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.baseUrl = baseUrl;
        this.context = context;
        this.location = location;
        this.token = token;
    }

    @Override
    public final Continuation i(Object value, Continuation continuation) {
        // The value argument is ignored; only the captured fields and the new continuation carry
        // over, so each invoke works on its own instance.
        HuntPositionUploader huntPositionUploader = new HuntPositionUploader(preferences, baseUrl, context, this.location, this.token, continuation);
        return huntPositionUploader;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HuntPositionUploader) this.i((CoroutineScope) scope, (Continuation) continuation)).m(Unit.INSTANCE);
    }

    @Override
    public final Object m(Object outcome) {
        // Rethrows if the resumed result holds a failure; otherwise the argument is not used
        // further.
        ResultKt.throwOnFailure(outcome);
        // Both keys carry the "flutter." prefix of values stored by the Flutter side in the same
        // preference file; a missing hunt id or device id returns Unit without any network call.
        String huntId = this.preferences.getString("flutter.active_hunt_id", null);
        if (huntId == null) {
            return Unit.INSTANCE;
        }

        String deviceId = this.preferences.getString("flutter.deviceId", null);
        if (deviceId == null) {
            return Unit.INSTANCE;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            JSONObject json = new JSONObject();
            Location location = this.location;
            // Body example: {"deviceId":"d1","latitude":59.3,"longitude":18.0,"accuracy":12.5};
            // accuracy is left out when the fix has none.
            json.put("deviceId", deviceId);
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            if (location.hasAccuracy()) {
                json.put("accuracy", Float.valueOf(location.getAccuracy()));
            }
            // The hunt id goes into the path unchanged, e.g. base "B" and id "7" give
            // "B/api/hunts/7/position".
            URL url = new URL(this.baseUrl + "/api/hunts/" + huntId + "/position");
            URLConnection urlConnection = url.openConnection();
            httpURLConnection = (HttpURLConnection) urlConnection;
            String bearerToken = this.token;
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            // Without a token the request goes out with no Authorization header.
            if (bearerToken != null) {
                httpURLConnection.setRequestProperty("Authorization", "Bearer " + bearerToken);
            }
            // Connecting and reading are each limited to 8000 ms; a timeout surfaces as an
            // exception caught below.
            httpURLConnection.setConnectTimeout(8000);
            httpURLConnection.setReadTimeout(8000);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // If writing fails, the stream is closed with the failure attached and the throwable
            // is rethrown into the outer catch.
            try {
                byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
                outputStream.write(body);
            } catch (Throwable throwable) {
                CloseableKt.closeFinally(outputStream, throwable);
                throw throwable;
            }
            outputStream.close();
            // getResponseCode completes the request and waits for the status; the connection is
            // released before the code is inspected.
            int responseCode = httpURLConnection.getResponseCode();
            httpURLConnection.disconnect();
            // Any status outside 200..299 is logged. For example, 500 is only logged, while 400,
            // 403 and 404 also reach rejectActiveHunt with the hunt id and code.
            if (responseCode < 200 || responseCode >= 300) {
                Log.w("LocationSender", "Jaktposition avvisad (" + responseCode + ")");
            }

            if (responseCode == 400 || responseCode == 403 || responseCode == 404) {
                LocationSender.rejectActiveHunt(this.context, huntId, responseCode);
            }
        } catch (Exception ex) {
            // The connection is still null if building the URL or opening it failed, hence the
            // check before disconnecting.
            if (httpURLConnection != null) httpURLConnection.disconnect();
            Log.w("LocationSender", "Jaktposition misslyckades: " + ex);
        }
        return Unit.INSTANCE;
    }
}
