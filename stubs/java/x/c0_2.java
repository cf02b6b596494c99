/* Stand-in for a camera-pipe listener under its shrunk name: a takes each value a camera's flow emits. */
package x;

public interface c0_2 {
    void a(String cameraId, Object value);
}
