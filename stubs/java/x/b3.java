/* Stand-in for camera-pipe's close-all request under its shrunk name: a completes once every camera is closed. */
package x;

public final class b3 {
    public final h6.r_2 a = new h6.r_2();
}
