/* Stand-in for CameraX's unsupported feature group result under its shrunk name: a is the one instance. */
package h0;

public class b_2 extends e_2 {
    public static final b_2 a = new b_2();
}
