/* Stand-in for a DataStore suspend lambda under its shrunk name; kind 0 runs the wrapped transform on the value it is invoked with. */
package e2;

import kotlin.coroutines.Continuation;

public final class c_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    private final kotlin.jvm.functions.Function2<Object, Object, Object> transform;

    public c_2(kotlin.jvm.functions.Function2<Object, Object, Object> transform, Continuation completion, int kind) {
        this.transform = transform;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return transform.invoke(value, continuation);
    }
}
