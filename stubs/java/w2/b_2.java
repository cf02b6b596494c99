/* Stand-in for WindowManager's WindowInfoTrackerImpl under its shrunk name: k is its backend. */
package w2;

public final class b_2 {
    public final x2.a_2 k;

    public b_2(x2.a_2 backend) {
        this.k = backend;
    }
}
