/* Stand-in for CameraX's ImageProxy as the capture pipeline names it (the same thing as d0.j1_2). */
package imaging;

public interface ImageProxy extends d0.j1_2 {
    @Override
    void close();
}
