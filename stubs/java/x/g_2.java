/* Stand-in for camera-pipe's ClosingInfo under its shrunk name: why a camera closed, when, its error code and failure. */
package x;

public final class g_2 {
    public final d2_2 reason;
    public final long closingTimestampNs;
    public final w.i_2 errorCode;
    public final Throwable exception;

    /** The timestamp, the second parameter, is not passed (mask bit 2 marks it default), so it is now. */
    public g_2(d2_2 reason, w.i_2 errorCode, Throwable exception, int mask) {
        this.reason = reason;
        this.closingTimestampNs = System.nanoTime();
        this.errorCode = errorCode;
        this.exception = exception;
    }
}
