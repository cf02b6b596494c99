/* Stand-in for CameraX's surface registry: surfaces maps each SurfaceKey to its surface, guarded by lock. */
package surfaces;

import java.util.HashMap;

public class SurfaceRegistry {
    public final Object lock = new Object();
    public final HashMap surfaces = new HashMap();
}
