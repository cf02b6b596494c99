/* The Dart side of one event stream on the in-process messenger (stand-in for a Dart stream subscription). */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.Answer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventLog implements BinaryMessageHandler {
    public final List<Object> events = new CopyOnWriteArrayList<>();
    public final List<Answer> errors = new CopyOnWriteArrayList<>();
    /** The platform's answer to the "listen" call. */
    public Answer listenAnswer;

    @Override
    public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
        Answer answer = (Answer) message;
        if (answer.isError()) {
            errors.add(answer);
        } else {
            events.add(answer.value);
        }
        reply.reply(null);
    }

    @Override
    public String toString() {
        return "events " + events + (errors.isEmpty() ? "" : ", errors " + errors);
    }
}
