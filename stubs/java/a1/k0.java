/* Stand-in for a camera-pipe holder under its shrunk name: m is the callback flow it offers. */
package a1;

public final class k0 {
    public final k6.c_2 m;

    public k0(k6.c_2 flow) {
        this.m = flow;
    }
}
