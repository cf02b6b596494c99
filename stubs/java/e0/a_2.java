/* Stand-in for CameraX's GroupableFeature under its shrunk name: a is its type, b tells whether the camera supports it for a session. */
package e0;

public abstract class a_2 {
    public abstract g0.b_2 a();

    public abstract boolean b(d0.m1_2 sessionConfig, j0.c0_2 cameraInfo);
}
