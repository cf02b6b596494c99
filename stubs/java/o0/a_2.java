/* Stand-in for CameraX's AsyncFunction under its shrunk name. */
package o0;

public interface a_2 {
    com.google.common.util.concurrent.ListenableFuture apply(Object value);
}
