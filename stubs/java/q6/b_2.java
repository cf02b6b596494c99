/* Stand-in for kotlinx.coroutines' Mutex under its shrunk name: c is lock, e is unlock; it hands on to a kotlinx Mutex. */
package q6;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class b_2 {
    public final Mutex mutex = MutexKt.Mutex(false);

    /** The continuation is typed Object so that Kotlin callers see a plain function. */
    public Object c(Object continuation) {
        return mutex.lock(null, (Continuation) continuation);
    }

    public void e(Object owner) {
        mutex.unlock(owner);
    }
}
