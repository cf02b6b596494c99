/* Stand-in for a camera-pipe capture request under its shrunk name: d is the deferred its result completes, if any. */
package app.camera2;

public final class z1_2 {
    public final h6.r_2 d;

    public z1_2(h6.r_2 deferred) {
        this.d = deferred;
    }
}
