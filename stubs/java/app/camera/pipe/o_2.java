/* Stand-in for flow predicate lambdas under a shrunk name: kind 0 is DataStore's "not Final" (takeWhile), kind 1 WhileSubscribed's "not START" (dropWhile). */
package app.camera.pipe;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.SharingCommand;

public final class o_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;

    public o_2(int arity, Continuation completion, int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return kind == 0 ? !(value instanceof t0_2) : value != SharingCommand.START;
    }
}
