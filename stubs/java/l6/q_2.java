/* Stand-in for kotlinx.coroutines' NopCollector under its shrunk name: j is the one instance; it drops every value. */
package l6;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class q_2 implements k6.h_2 {
    public static final q_2 j = new q_2();

    private q_2() {
    }

    @Override
    public Object h(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
