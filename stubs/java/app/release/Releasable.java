/* Stand-in for CameraX camera-pipe's releasable resource: something freed by release(timeout). */
package app.release;

public interface Releasable {
    void release(long timeoutMillis);
}
