/* Stand-in for Kotlin's SuspendLambda under its shrunk name: i is create, m is invokeSuspend. */
package p5;

import kotlin.coroutines.Continuation;

public abstract class h_2 extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public h_2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation i(Object value, Continuation completion);

    public abstract Object m(Object result);

    @Override
    public Continuation create(Object value, Continuation completion) {
        return i(value, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        return m(result);
    }
}
