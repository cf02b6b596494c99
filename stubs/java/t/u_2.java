/* Stand-in for kotlinx.coroutines' ProduceKt under its shrunk name: a is awaitClose; it hands on to kotlinx. */
package t;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;

public final class u_2 {
    private u_2() {
    }

    /** Waits until the producer's channel is closed, then runs block. The continuation is typed Object for Kotlin callers. */
    public static Object a(Object producer, Function0 block, Object continuation) {
        return ProduceKt.awaitClose((ProducerScope) producer, block, (Continuation) continuation);
    }
}
