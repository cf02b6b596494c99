/* Stand-in for CameraX's Camera2CameraControlImpl under its shrunk name: k is its Camera2CameraControl. */
package o;

public class c_2 implements j0.b0_2 {
    public final v.a_2 k;

    public c_2(v.a_2 camera2Control) {
        this.k = camera2Control;
    }
}
