/* Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener under its shrunk name: a is onImageAvailable. */
package j0;

public interface l1_2 {
    void a(m1_2 reader);
}
