/* Stand-in for CameraX's CameraControlInternal under its shrunk name: a is getImplementation. */
package j0;

public interface b0_2 {
    default b0_2 a() {
        return this;
    }
}
