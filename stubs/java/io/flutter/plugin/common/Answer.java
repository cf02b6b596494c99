/*
 * Stand-in for Flutter's method-codec reply envelope: the result object a method handler answers
 * through, and what the Dart side reads back (value, or error code/message/details, or
 * notImplemented). As a reply callback it copies an envelope it receives.
 */
package io.flutter.plugin.common;

public final class Answer implements MethodChannel.Result, BinaryMessenger.BinaryReply {
    private final BinaryMessenger.BinaryReply reply;
    public volatile boolean done;
    public boolean notImplemented;
    public Object value;
    public String code;
    public String message;
    public Object details;

    /** reply receives this answer once it is given; null for none. */
    public Answer(BinaryMessenger.BinaryReply reply) {
        this.reply = reply;
    }

    public boolean isError() {
        return code != null;
    }

    @Override
    public void success(Object result) {
        value = result;
        finish();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        code = errorCode;
        message = errorMessage;
        details = errorDetails;
        finish();
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        finish();
    }

    /** Takes over a received envelope; null (no handler, or an empty reply) means notImplemented. */
    @Override
    public void reply(Object envelope) {
        if (envelope instanceof Answer) {
            Answer a = (Answer) envelope;
            value = a.value;
            code = a.code;
            message = a.message;
            details = a.details;
            notImplemented = a.notImplemented;
            finish();
        } else if (envelope == null) {
            notImplemented();
        } else {
            success(envelope);
        }
    }

    private void finish() {
        if (done) {
            throw new IllegalStateException("Reply already submitted");
        }
        done = true;
        if (reply != null) {
            reply.reply(this);
        }
    }

    @Override
    public String toString() {
        if (!done) return "pending";
        if (notImplemented) return "notImplemented";
        if (code != null) return "error " + code + ": " + message + (details != null ? " " + details : "");
        return "success " + value;
    }
}
