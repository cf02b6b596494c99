/* Stand-in for Flutter's MethodChannel.MethodCallHandler; also serves as the shrunk x4.p_2. */
package messaging;

import org.json.JSONException;

public interface MethodCallHandler extends x4.p_2 {
    void onMethodCall(MethodCall call, ResultReceiver result) throws JSONException;

    @Override
    default void onMethodCall(x4.o_2 call, x4.q_2 result) {
        try {
            onMethodCall((MethodCall) call, (ResultReceiver) result);
        } catch (JSONException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
