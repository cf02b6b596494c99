/* Stand-in for CameraX's LiveDataObservable: liveData holds its latest LiveValue. */
package callbacks;

public class LiveValueSource {
    public final androidx.lifecycle.z_2 liveData = new androidx.lifecycle.z_2();
}
