/* Stand-in for Kotlin's EmptyCoroutineContext under its shrunk name: j is the instance. */
package n5;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class g_2 {
    public static final CoroutineContext j = EmptyCoroutineContext.INSTANCE;

    private g_2() {
    }
}
