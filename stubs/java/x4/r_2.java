/* Stand-in for Flutter's MethodChannel under its shrunk name, on the in-process messenger. */
package x4;

import io.flutter.plugin.common.Answer;
import io.flutter.plugin.common.BinaryMessenger;

import messaging.MethodCall;

public class r_2 {
    public final BinaryMessenger messenger;
    public final String name;

    public r_2(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(p_2 handler) {
        messenger.setMessageHandler(name, handler == null ? null : wrap(handler));
    }

    /** Calls a method on the Dart side; the outcome goes to callback (which may be null). */
    public void invokeMethod(String method, Object arguments, q_2 callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : envelope -> {
            Answer answer = new Answer(null);
            answer.d(envelope);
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

    /** A message handler that runs method calls on handler; a RuntimeException answers error "error". */
    public static b_2 wrap(p_2 handler) {
        return (message, reply) -> {
            Answer answer = new Answer(reply);
            try {
                handler.onMethodCall((o_2) message, answer);
            } catch (RuntimeException e) {
                if (!answer.done) {
                    answer.error("error", e.getMessage(), null);
                }
            }
        };
    }
}
