/* Stand-in for a kotlinx.coroutines flow predicate lambda under its shrunk name: kind 0 is "a subscription count above 0" (Lazily's first { it > 0 }). */
package k6;

import kotlin.coroutines.Continuation;

public final class y_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public y_2(int arity, Continuation completion, int kind) {
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return (Integer) value > 0;
    }
}
