/* Stand-in for CameraX's ImmediateFuture under its shrunk name: l is the future of null. */
package o0;

public final class i_2 extends m1.i_2.SettableFuture {
    public static final i_2 l = new i_2(null);

    public i_2(Object value) {
        complete(value);
    }
}
