/* Stand-in for CameraX's DefaultSurfaceProcessor under its shrunk name: e counts its open input surfaces, a releases it once a release was requested and none is left. */
package u0;

public class d_2 {
    public int e;
    public boolean releaseRequested;
    public boolean released;

    public void a() {
        if (releaseRequested && e == 0) {
            released = true;
        }
    }
}
