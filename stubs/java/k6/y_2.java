/* Stand-in for a kotlinx.coroutines flow predicate lambda under its shrunk name: kind 0 is "a subscription count above 0" (Lazily's first { it > 0 }). */
package k6;

import kotlin.coroutines.Continuation;

public final class y_2 implements x5.p_2 {
    public y_2(int arity, Continuation completion, int kind) {
    }

    @Override
    public Object d(Object value, Object continuation) {
        return (Integer) value > 0;
    }
}
