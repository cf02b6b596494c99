/* Stand-in for Flutter's MessageCodec: the in-process messenger passes objects, so the default codec is the identity. */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
    default Object encodeMessage(T message) {
        return message;
    }

    @SuppressWarnings("unchecked")
    default T decodeMessage(Object message) {
        return (T) message;
    }
}
