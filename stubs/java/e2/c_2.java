/* Stand-in for a DataStore suspend lambda under its shrunk name; kind 0 runs the wrapped transform on the value it is invoked with. */
package e2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class c_2 extends p5.h_2 implements x5.p_2 {
    public final x5.p_2 transform;
    public final int kind;
    private Object value;
    private int label;

    public c_2(x5.p_2 transform, Continuation completion, int kind) {
        super(2, completion);
        this.transform = transform;
        this.kind = kind;
    }

    @Override
    public Continuation i(Object value, Continuation completion) {
        c_2 lambda = new c_2(transform, completion, kind);
        lambda.value = value;
        return lambda;
    }

    @Override
    public Object d(Object value, Object completion) {
        return ((c_2) i(value, (Continuation) completion)).m(Unit.INSTANCE);
    }

    @Override
    public Object m(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                return transform.d(value, this);
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
