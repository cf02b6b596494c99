/* Stand-in for CameraX's Preview use case under its shrunk name. */
package d0;

public class s1_2 extends i2_2 {
    public s1_2() {
        super(f0.d_2.PREVIEW);
    }
}
