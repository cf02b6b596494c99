/* Stand-in for a camera-pipe FlowCollector bundle under its shrunk name: kind 3 hands each value to command j's camera k (x.c0_2.a). */
package k6;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class s_2 implements h_2 {
    private final String j;
    private final x.c0_2 k;

    public s_2(int kind, Object first, Object second) {
        this.j = (String) first;
        this.k = (x.c0_2) second;
    }

    @Override
    public Object h(Object value, Continuation continuation) {
        k.a(j, value);
        return Unit.INSTANCE;
    }
}
