/* Stand-in for CameraX's SessionConfig under its shrunk name: c is its required features, e its use cases. */
package d0;

import java.util.List;
import java.util.Set;

public class m1_2 {
    public final Set c;
    public final List e;

    public m1_2(Set features, List useCases) {
        this.c = features;
        this.e = useCases;
    }
}
