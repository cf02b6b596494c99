/* Stand-in for camera-pipe's ClosingInfo under its shrunk name: why a camera closed; errorCode is its error code. */
package x;

public final class g_2 {
    public final w.i_2 errorCode;

    public g_2(d2_2 reason, w.i_2 errorCode, Throwable exception, int mask) {
        this.errorCode = errorCode;
    }
}
