/* Stand-in for a camera-pipe camera under its shrunk name: c awaits its closure (true when it closed); closed completes with that answer. */
package x;

public final class h0_2 {
    public final String id;
    public final h6.r_2 closed = new h6.r_2();

    public h0_2(String id) {
        this.id = id;
    }

    /** The continuation is typed Object so that Kotlin callers see a plain function. */
    public Object c(Object continuation) {
        return closed.E(continuation);
    }

    @Override
    public String toString() {
        return "Camera-" + id;
    }
}
