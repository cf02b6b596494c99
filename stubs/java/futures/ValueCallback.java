/* Stand-in for the camera library's completer callback (androidx.concurrent's Completer as seen by its callers). */
package futures;

public interface ValueCallback {
    boolean set(Object value);

    boolean setException(Throwable error);
}
