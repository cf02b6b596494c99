/* Stand-in for camera-pipe's camera module under its shrunk name: a.a.h is the job that ends when shutdown begins, e.n the channel of close-all requests (x.b3). */
package x;

import kotlinx.coroutines.channels.Channel;

public final class z2_2 {
    public final Threads a = new Threads();
    public final Requests e = new Requests();

    public static final class Threads {
        public final Signals a = new Signals();
    }

    public static final class Signals {
        public final h6.r_2 h = new h6.r_2();
    }

    public static final class Requests {
        public final j6.h_2 n = new j6.h_2(Channel.UNLIMITED);
    }
}
