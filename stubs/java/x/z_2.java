/* Stand-in for camera-pipe's Camera2Backend under its shrunk name: g is the set of open cameras (guarded by f), d its module. */
package x;

import java.util.LinkedHashSet;
import java.util.Set;

public final class z_2 {
    public final Object f = new Object();
    public final Set<h0_2> g = new LinkedHashSet<>();
    public final z2_2 d;

    public z_2(z2_2 module) {
        this.d = module;
    }
}
