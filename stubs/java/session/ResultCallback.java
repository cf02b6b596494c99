/* Stand-in for CameraX's Observable.Observer: onResult is onNewData. */
package session;

public interface ResultCallback {
    void onResult(Object value);

    void onError(Throwable error);
}
