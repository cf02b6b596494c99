/* Stand-in for a closeable CameraX image holder under its shrunk name. */
package d0;

public class z0_2 implements AutoCloseable {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
