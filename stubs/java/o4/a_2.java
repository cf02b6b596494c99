/* Stand-in for camera-pipe's camera opener under its shrunk name: r opens cameraId, reporting to callback; a suspend call (the continuation typed Object for Kotlin callers). */
package o4;

public interface a_2 {
    Object r(String cameraId, x.h_2 callback, Object continuation);
}
