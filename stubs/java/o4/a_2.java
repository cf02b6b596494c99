/* Stand-in for Flutter's BinaryMessenger.BinaryReply under its shrunk name: d is reply. */
package o4;

public interface a_2 {
    void d(Object reply);

    /** The camera opener merged under this name: opens cameraId, reporting to callback; a suspend call (the continuation typed Object for Kotlin callers). A plain reply opens nothing. */
    default Object r(String cameraId, x.h_2 callback, Object continuation) {
        throw new UnsupportedOperationException("not a camera opener");
    }
}
