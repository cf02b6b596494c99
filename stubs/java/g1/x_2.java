/* Stand-in for CameraX's EncoderImpl under its shrunk name: b handles an encode error, q is its time provider, h its executor; o is what ChannelCallbackHandler's kind 7 calls with a time. */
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

    /** ChannelCallbackHandler.apply_2 kind 7 (which nothing creates) hands a time here and answers the result. */
    public Object o(Long timeUs) {
        return null;
    }

    /** q gives the current time in microseconds. */
    public interface TimeProvider {
        long q();
    }
}
