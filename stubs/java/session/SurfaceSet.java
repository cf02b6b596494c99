/* Stand-in for a CameraX surface group that removes its surfaces from registry. */
package session;

public class SurfaceSet {
    public final surfaces.SurfaceRegistry registry;

    public SurfaceSet(surfaces.SurfaceRegistry registry) {
        this.registry = registry;
    }
}
