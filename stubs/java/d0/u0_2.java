/* Stand-in for CameraX's ImageAnalysis use case under its shrunk name. */
package d0;

public class u0_2 extends i2_2 {
    public u0_2() {
        super(f0.d_2.IMAGE_ANALYSIS);
    }
}
