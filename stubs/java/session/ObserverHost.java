/* Stand-in for a CameraX camera state holder: lifecycle is the LiveData observers attach to. */
package session;

public class ObserverHost {
    private final androidx.lifecycle.z_2 liveData = new androidx.lifecycle.z_2();

    public androidx.lifecycle.z_2 lifecycle() {
        return liveData;
    }
}
