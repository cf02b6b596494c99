/* Stand-in for Flutter's MethodChannel, on the in-process messenger. */
package io.flutter.plugin.common;

import org.json.JSONException;

public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Handles the method calls the Dart side makes; a handler may throw JSONException. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result) throws JSONException;
    }

    /** The answer to one method call. */
    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : wrap(handler));
    }

    /** Calls a method on the Dart side; the outcome goes to callback (which may be null). */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : envelope -> {
            Answer answer = new Answer(null);
            answer.reply(envelope);
            if (answer.notImplemented) {
                callback.notImplemented();
            } else if (answer.isError()) {
                callback.error(answer.code, answer.message, answer.details);
            } else {
                callback.success(answer.value);
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** A message handler that runs method calls on handler; a RuntimeException or JSONException answers error "error". */
    public static BinaryMessenger.BinaryMessageHandler wrap(MethodCallHandler handler) {
        return (message, reply) -> {
            Answer answer = new Answer(reply);
            try {
                handler.onMethodCall((MethodCall) message, answer);
            } catch (RuntimeException | JSONException e) {
                if (!answer.done) {
                    answer.error("error", e.getMessage(), null);
                }
            }
        };
    }
}
