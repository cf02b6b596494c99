/* Stand-in for camera-pipe's camera open request under its shrunk name: a is the opener that opens the camera. */
package x;

public final class r1_2 {
    public final o4.a_2 a;

    public r1_2(o4.a_2 opener) {
        this.a = opener;
    }
}
