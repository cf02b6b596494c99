/* Stand-in for DataStore's DataStoreImpl under its shrunk name: l is its scope, q its in-memory cache, u its write actor. */
package app.camera.pipe;

import app.camera.CameraCallbackAdapter;
import java.util.concurrent.atomic.AtomicInteger;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;

public final class i0_2 {
    public final CoroutineScope l;
    public final CameraCallbackAdapter q = new CameraCallbackAdapter(5);
    public final Actor u;
    /** Collectors of data now running (onStart adds one, onCompletion takes it away). */
    public final AtomicInteger collectors = new AtomicInteger();

    public i0_2(CoroutineScope scope) {
        this.l = scope;
        this.u = new Actor(this);
    }

    /** DataStore's SimpleActor: j is its scope, l its message channel, m the count of messages not yet handled. */
    public static final class Actor {
        public final i0_2 owner;
        public final CoroutineScope j;
        public final j6.h_2 l = new j6.h_2(Channel.UNLIMITED);
        public final a0.a0_2 m = new a0.a0_2(0, new AtomicInteger(0));

        Actor(i0_2 owner) {
            this.owner = owner;
            this.j = owner.l;
        }
    }
}
