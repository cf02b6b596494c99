/* Stand-in for a library's per-id shared instance: the parameters it was made with. */
package app.camera.pipe;

import app.types.CacheKey;
import java.util.HashMap;

public final class SharedInstance {
    public static final HashMap<String, SharedInstance> instances = new HashMap<>();

    public final CacheKey cacheKey;

    public SharedInstance(String id, CacheKey cacheKey) {
        this.cacheKey = cacheKey;
    }
}
