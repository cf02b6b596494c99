/* Stand-in for CameraX's feature group under its shrunk name: a is its set of features. */
package f0;

import java.util.Set;

public class c_2 {
    public final Set a;

    public c_2(Set features) {
        this.a = features;
    }
}
