/* Stand-in for CameraX's CameraRepository under its shrunk name: a its lock, b its cameras by id, c the cameras still releasing, d its deinit future, e that future's completer. */
package j0;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class n0_2 {
    public final Object a = new Object();
    public final Map<String, e0_2> b = new LinkedHashMap<>();
    public final Set<e0_2> c = new HashSet<>();
    public com.google.common.util.concurrent.ListenableFuture d;
    public m1.i_2 e;
}
