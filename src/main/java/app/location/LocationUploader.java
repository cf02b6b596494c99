/*
 * Runs one of three coroutine jobs, chosen by index: POSTing a batch of locations, POSTing a
 * single location, or writing a value into a cache state. A caller constructs one with captured
 * data; invoke calls i to get a fresh copy bound to the new continuation and runs m on it with
 * Unit. Variants 0 and 1 do a blocking HTTP POST of the JSON payload with an optional bearer token
 * and turn any exception into a failure value. Variant 2 calls update on the CacheState given as
 * invoke's first argument.
 */
package app.location;

import android.util.Log;

import app.fetch.CacheKey;
import app.fetch.CacheState;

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

public final class LocationUploader extends p5.h_2 implements Function2<Object, Object, Object> {
    // 0: batch upload, 1: single upload, 2: cache update
    public final int index;
    // JSON body, or the cache key in variant 2
    public final Object payload;
    // Server base URL, or the value stored in variant 2
    public final String baseUrl;
    // Bearer token, or the cache state in variant 2
    public Object token;

    /**
     * Used for variants 0 and 1; the index given here decides which endpoint m calls.
     */
    public LocationUploader(String baseUrl, String token, JSONObject payload, Continuation continuation, int index) {
        super(2, continuation);
        this.index = index;
        this.baseUrl = baseUrl;
        this.token = token;
        this.payload = payload;
    }

    /**
     * token stays null here. i fills it with the cache state passed as value.
     */
    public LocationUploader(CacheKey key, String s, Continuation continuation) {
        super(2, continuation);
        this.index = 2;
        this.payload = key;
        this.baseUrl = s;
    }

    @Override
    public final Continuation i(Object value, Continuation continuation) {
        // Returns a fresh copy of this variant bound to the given continuation. Only variant 2
        // keeps value.
        switch (this.index) {
            case 0:
                return new LocationUploader(this.baseUrl, (String) this.token, (JSONObject) this.payload, continuation, 0);
            case 1:
                return new LocationUploader(this.baseUrl, (String) this.token, (JSONObject) this.payload, continuation, 1);
            default:
                LocationUploader locationUploader = new LocationUploader((CacheKey) this.payload, this.baseUrl, continuation);
                locationUploader.token = value;
                return locationUploader;
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.index) {
            case 0:
                // The receiver is cast to CoroutineScope but never read in variants 0 and 1.
                return ((LocationUploader) this.i((CoroutineScope) scope, (Continuation) continuation)).m(Unit.INSTANCE);
            case 1:
                return ((LocationUploader) this.i((CoroutineScope) scope, (Continuation) continuation)).m(Unit.INSTANCE);
            default:
                // In variant 2 the first argument must be a CacheState; i stores it in token so m
                // can reach it.
                return ((LocationUploader) this.i((CacheState) scope, (Continuation) continuation)).m(Unit.INSTANCE);
        }
    }

    @Override
    public final Object m(Object outcome) {
        HttpURLConnection connection = null;
        switch (this.index) {
            case 0:
                // Rethrows a failed resume result before any network work.
                ResultKt.throwOnFailure(outcome);
                try {
                    // Batch endpoint, e.g. base "B" gives "B/api/groups/location/batch".
                    URL url = new URL(this.baseUrl + "/api/groups/location/batch");
                    URLConnection urlConnection = url.openConnection();
                    connection = (HttpURLConnection) urlConnection;
                    String bearerToken = (String) this.token;
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    if (bearerToken != null) {
                        connection.setRequestProperty("Authorization", "Bearer " + bearerToken);
                    }
                    // Connect and read timeouts of 15000 ms each, longer than the 8000 ms used for
                    // a single upload.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    // On a write failure the stream is closed with the failure attached and the
                    // throwable rethrown; the outer catch then logs it and returns false.
                    try {
                        byte[] body = ((JSONObject) this.payload).toString().getBytes(StandardCharsets.UTF_8);
                        outputStream.write(body);
                    } catch (Throwable throwable) {
                        CloseableKt.closeFinally(outputStream, throwable);
                        throw throwable;
                    }
                    outputStream.close();
                    int responseCode = connection.getResponseCode();
                    connection.disconnect();
                    // Returns a boxed Boolean that is true only for 200..299, e.g. 204 gives true
                    // while 301 or 500 give false.
                    boolean result = 200 <= responseCode && responseCode < 300;
                    return result;
                } catch (Exception exception) {
                    // The connection is null when building or opening the URL failed before
                    // assignment.
                    if (connection != null) connection.disconnect();
                    Log.w("LocationSender", "Batch HTTP-fel: " + exception);
                    return false;
                }
            case 1:
                ResultKt.throwOnFailure(outcome);
                try {
                    // Single-location endpoint; headers and body handling match the batch path.
                    URL url = new URL(this.baseUrl + "/api/groups/location");
                    URLConnection urlConnection = url.openConnection();
                    connection = (HttpURLConnection) urlConnection;
                    String bearerToken = (String) this.token;
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    if (bearerToken != null) {
                        connection.setRequestProperty("Authorization", "Bearer " + bearerToken);
                    }
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    try {
                        byte[] body = ((JSONObject) this.payload).toString().getBytes(StandardCharsets.UTF_8);
                        outputStream.write(body);
                    } catch (Throwable throwable) {
                        CloseableKt.closeFinally(outputStream, throwable);
                        throw throwable;
                    }
                    outputStream.close();
                    int responseCode = connection.getResponseCode();
                    connection.disconnect();
                    // Returns the raw status boxed as an Integer for the caller to interpret; the
                    // -1 below marks an exception, a value no HTTP status takes.
                    return responseCode;
                } catch (Exception exception) {
                    if (connection != null) connection.disconnect();
                    Log.w("LocationSender", "HTTP-fel: " + exception);
                    return -1;
                }
            default:
                // Precondition: m must run on a copy made by i, since only that copy has token set
                // to the cache state; the cast happens before the failure check.
                CacheState cacheState = (CacheState) this.token;
                ResultKt.throwOnFailure(outcome);
                // The key and string captured at construction are passed to update, and Unit is
                // returned afterwards.
                cacheState.update((CacheKey) this.payload, this.baseUrl);
                return Unit.INSTANCE;
        }
    }
}
