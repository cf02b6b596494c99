/* Stand-in for CameraX's AsyncFunction under its shrunk name. */
package o0;

public interface a_2 {
    q3.b_2 apply(Object value);
}
