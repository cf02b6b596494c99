/* Stand-in for Kotlin's ContinuationImpl under its shrunk name: m is invokeSuspend. */
package p5;

import kotlin.coroutines.Continuation;

public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public c_2(Continuation completion) {
        super(completion);
    }

    public abstract Object m(Object result);

    @Override
    public Object invokeSuspend(Object result) {
        return m(result);
    }
}
