/* Stand-in for kotlinx.coroutines' Dispatchers.IO under one name. */
package scheduling;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class IoContext {
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();

    private IoContext() {
    }
}
