/* Stand-in for CameraX's video stabilization feature under its shrunk name. */
package g0;

public abstract class e_2 extends e0.a_2 {
}
