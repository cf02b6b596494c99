/* Stand-in for a camera-pipe select block under its shrunk name: kind 6 clears the finished processing job held in the ObjectRef. */
package m7;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class z_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    private final kotlin.jvm.internal.Ref.ObjectRef<Object> current;

    public z_2(kotlin.jvm.internal.Ref.ObjectRef<Object> current, Continuation completion, int kind) {
        this.current = current;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        current.element = null;
        return Unit.INSTANCE;
    }
}
