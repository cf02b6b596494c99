/* Stand-in for a CameraX class under its shrunk name whose e gives the future of a value (the target of an AsyncFunction). */
package a0;

public interface g0_2 {
    Object e(Object value);
}
