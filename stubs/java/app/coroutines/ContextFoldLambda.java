/* Stand-in for kotlin-stdlib's CoroutineContext fold lambdas; kind 8 is the body of CoroutineContext.plus. */
package app.coroutines;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextFoldLambda implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    public final int kind;

    public ContextFoldLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
        if (kind != 8) {
            throw new IllegalStateException("kind " + kind);
        }
        // The element replaces any of its key; the interceptor is kept last for fast lookup.
        CoroutineContext removed = acc.minusKey(element.getKey());
        if (removed == EmptyCoroutineContext.INSTANCE) {
            return element;
        }
        CoroutineContext.Element interceptor = removed.get(ContinuationInterceptor.Key);
        if (interceptor == null) {
            return new CombinedContext(removed, element);
        }
        CoroutineContext left = removed.minusKey(ContinuationInterceptor.Key);
        return left == EmptyCoroutineContext.INSTANCE
                ? new CombinedContext(element, interceptor)
                : new CombinedContext(new CombinedContext(left, element), interceptor);
    }
}
