/* Stand-in for a DataStore suspend lambda under its shrunk name; kind 0 runs the wrapped transform on the value it is invoked with. */
package e2;

import kotlin.coroutines.Continuation;

public final class c_2 implements x5.p_2 {
    private final x5.p_2 transform;

    public c_2(x5.p_2 transform, Continuation completion, int kind) {
        this.transform = transform;
    }

    @Override
    public Object d(Object value, Object continuation) {
        return transform.d(value, continuation);
    }
}
