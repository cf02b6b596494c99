/* Stand-in for a camera-pipe FlowCollector bundle under its shrunk name: kind 3 hands each value to command j's camera k (x.c0_2.a). */
package k6;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class s_2 implements h_2 {
    public final int kind;
    public final Object j;
    public final Object k;

    public s_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.j = first;
        this.k = second;
    }

    @Override
    public Object h(Object value, Continuation continuation) {
        ((x.c0_2) k).a((String) j, value);
        return Unit.INSTANCE;
    }
}
