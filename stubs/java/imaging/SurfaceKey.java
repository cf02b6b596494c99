/* Stand-in for CameraX's surface key: id names the surface; several keys may share one id. */
package imaging;

public class SurfaceKey {
    public final String id;

    public SurfaceKey(String id) {
        this.id = id;
    }
}
