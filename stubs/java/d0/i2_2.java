/* Stand-in for CameraX's UseCase under its shrunk name; captureType is the kind of use case it is. */
package d0;

public class i2_2 {
    public final f0.d_2 captureType;

    public i2_2(f0.d_2 captureType) {
        this.captureType = captureType;
    }
}
