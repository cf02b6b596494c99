/* Stand-in for CameraX's observable Result holder: value is what it carries. */
package session;

public class LiveValue {
    public final Object value;

    public LiveValue(Object value) {
        this.value = value;
    }
}
