/*
 * Stand-in for Flutter's DartMessenger (the engine's BinaryMessenger), in process. Flutter's Dart
 * side can't be had, so the caller (a test or launcher) plays it: invokeMethod/listen/cancel send
 * what Dart would send to the platform handlers, and setDartHandler receives what the platform
 * sends to Dart (method calls and stream events).
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.Answer;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessenger.BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessenger.BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();

    @Override
    public void setMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object message, BinaryMessenger.BinaryReply reply) {
        deliver(dartHandlers.get(channel), message, reply);
    }

    public boolean hasHandler(String channel) {
        return platformHandlers.containsKey(channel);
    }

    // ---- the Dart side, played by the caller ----

    /** Sends a message from Dart to the platform handler of the channel; without one, reply gets null. */
    public void sendFromDart(String channel, Object message, BinaryMessenger.BinaryReply reply) {
        deliver(platformHandlers.get(channel), message, reply);
    }

    /** Calls a method as Dart would; the answer is filled in when the platform replies. */
    public Answer invokeMethod(String channel, String method, Object arguments) {
        Answer answer = new Answer(null);
        sendFromDart(channel, new MethodCall(method, arguments), answer);
        return answer;
    }

    /** Listens to an event channel as Dart would; the events arrive in the returned log. */
    public EventLog listen(String channel, Object arguments) {
        EventLog log = new EventLog();
        setDartHandler(channel, log);
        log.listenAnswer = invokeMethod(channel, "listen", arguments);
        return log;
    }

    public Answer cancel(String channel, Object arguments) {
        return invokeMethod(channel, "cancel", arguments);
    }

    /** Sets (or with null, removes) the Dart-side handler for what the platform sends on channel. */
    public void setDartHandler(String channel, BinaryMessenger.BinaryMessageHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** Lets a Dart-side method handler answer the platform's invokeMethod calls on channel. */
    public void setDartMethodHandler(String channel, MethodChannel.MethodCallHandler handler) {
        setDartHandler(channel, handler == null ? null : MethodChannel.wrap(handler));
    }

    private static void deliver(BinaryMessenger.BinaryMessageHandler handler, Object message, BinaryMessenger.BinaryReply reply) {
        if (handler != null) {
            handler.onMessage(message, reply != null ? reply : ignored -> { });
        } else if (reply != null) {
            reply.reply(null);
        }
    }
}
