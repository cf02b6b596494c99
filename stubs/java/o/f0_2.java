/* Stand-in for camera-pipe's camera presence source (PipePresenceSrc) under its shrunk name: q tells whether monitoring runs, b takes a new camera set, o starts a fresh query of the cameras. */
package o;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class f0_2 {
    public final AtomicBoolean q = new AtomicBoolean(true);
    public volatile List<?> cameras = Collections.emptyList();
    /** The fresh query's job: it ends when the query has answered. */
    public final h6.r_2 query = new h6.r_2();

    public void b(List<?> cameraIds, Object unused) {
        cameras = cameraIds;
    }

    public h6.r_2 o() {
        return query;
    }
}
