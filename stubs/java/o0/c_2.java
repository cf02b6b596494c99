/* Stand-in for Guava's/CameraX's FutureCallback under its shrunk name: v is onSuccess, t is onFailure. */
package o0;

public interface c_2 {
    void v(Object value);

    void t(Throwable error);
}
