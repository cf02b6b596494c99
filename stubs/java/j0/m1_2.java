/* Stand-in for CameraX's ImageReaderProxy under its shrunk name. */
package j0;

public interface m1_2 {
    d0.j1_2 acquireLatestImage();
}
