/* Stand-in for CameraX's ImageProxy under its shrunk name. */
package d0;

public interface j1_2 extends AutoCloseable {
}
