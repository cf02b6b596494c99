/* Stand-in for CameraX's EncoderImpl under its shrunk name: b handles an encode error, q is its time provider, h its executor, o stops it at a time. */
package g1;

import java.util.concurrent.Executor;

public class x_2 {
    public TimeProvider q = () -> System.nanoTime() / 1000;
    public final Executor h;
    /** The last encode error: its code (-1 while none), message and cause. */
    public int errorCode = -1;
    public String errorMessage;
    public Throwable errorCause;

    public x_2(Executor executor) {
        this.h = executor;
    }

    public void b(int error, String message, Throwable cause) {
        errorCode = error;
        errorMessage = message;
        errorCause = cause;
    }

    /** The time the last stop was asked for (o), -1 while none was. */
    public long stopTimeUs = -1;

    /** o is stop at a given time, as a Function of that time: records it and answers null. */
    public Object o(Long timeUs) {
        stopTimeUs = timeUs;
        return null;
    }

    /** q gives the current time in microseconds. */
    public interface TimeProvider {
        long q();
    }
}
