/* The Dart side of one event stream on the in-process messenger (stand-in for a Dart stream subscription). */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.Answer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventLog implements x4.b_2 {
    public final List<Object> events = new CopyOnWriteArrayList<>();
    public final List<Answer> errors = new CopyOnWriteArrayList<>();
    public volatile boolean ended;
    /** The platform's answer to the "listen" call. */
    public Answer listenAnswer;

    @Override
    public void a(Object message, o4.a_2 reply) {
        if (message == null) {
            ended = true;
        } else if (message instanceof Answer && ((Answer) message).isError()) {
            errors.add((Answer) message);
        } else {
            events.add(message instanceof Answer ? ((Answer) message).value : message);
        }
        reply.d(null);
    }

    @Override
    public String toString() {
        return "events " + events + (errors.isEmpty() ? "" : ", errors " + errors) + (ended ? ", ended" : "");
    }
}
