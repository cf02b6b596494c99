/* Stand-in for CameraX's ConstantObservable: result holds its value. */
package session;

public class ResultHolder {
    public final LiveValue result;

    public ResultHolder(LiveValue result) {
        this.result = result;
    }
}
