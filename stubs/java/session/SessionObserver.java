/* Stand-in for a CameraX LiveData observer of camera state. */
package session;

public interface SessionObserver extends androidx.lifecycle.a0_2 {
}
