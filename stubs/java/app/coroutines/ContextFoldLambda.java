/* Stand-in for kotlin-stdlib's CoroutineContext fold lambdas; kind 8 is the body of CoroutineContext.plus, which stdlib's plus of one element does. */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextFoldLambda implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    public ContextFoldLambda(int kind) {
    }

    @Override
    public CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
        return acc.plus(element);
    }
}
