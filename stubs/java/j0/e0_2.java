/* Stand-in for CameraX's CameraInternal under its shrunk name. */
package j0;

public interface e0_2 {
    com.google.common.util.concurrent.ListenableFuture release();
}
