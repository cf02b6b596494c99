/* Stand-in for a CameraX camera session: host holds its state LiveData. */
package session;

public class CameraSession {
    private final ObserverHost host;

    public CameraSession(ObserverHost host) {
        this.host = host;
    }

    public ObserverHost host() {
        return host;
    }
}
