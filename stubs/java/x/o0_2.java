/* Stand-in for a camera-pipe callback request under its shrunk name: b marks a request that stays registered. */
package x;

public class o0_2 {
    public final boolean b;

    public o0_2(boolean permanent) {
        this.b = permanent;
    }
}
