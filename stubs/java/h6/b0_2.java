/* Stand-in for kotlinx.coroutines' CoroutineScope under its shrunk name: c is coroutineContext. */
package h6;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public interface b0_2 extends CoroutineScope {
    default CoroutineContext c() {
        return getCoroutineContext();
    }

    /** The scope itself when it is a b0_2, else a b0_2 over its context. */
    static b0_2 of(Object scope) {
        if (scope instanceof b0_2) {
            return (b0_2) scope;
        }
        CoroutineScope real = (CoroutineScope) scope;
        return real::getCoroutineContext;
    }

    /** block with its CoroutineScope receiver handed on as a b0_2, as the shrunk bodies cast it. */
    static Function2 receiving(Function2 block) {
        return (Function2<Object, Object, Object>) (scope, continuation) -> block.invoke(of(scope), continuation);
    }
}
