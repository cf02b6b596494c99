/* Stand-in for a DataStore flow collector under its shrunk name; kind 0 hands each value on to collector. */
package b2;

import kotlin.coroutines.Continuation;

public final class s_2 implements k6.h_2 {
    private final k6.h_2 collector;

    public s_2(k6.h_2 collector, int kind) {
        this.collector = collector;
    }

    @Override
    public Object h(Object value, Continuation continuation) {
        return collector.h(value, continuation);
    }
}
