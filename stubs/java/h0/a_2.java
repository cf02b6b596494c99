/* Stand-in for CameraX's supported feature group result under its shrunk name: a is the resolved group. */
package h0;

public class a_2 extends e_2 {
    public final f0.c_2 a;

    public a_2(f0.c_2 group) {
        this.a = group;
    }
}
