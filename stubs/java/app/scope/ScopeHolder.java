/* Stand-in for CameraX camera-pipe's thread holder: a coroutine scope and the context its jobs run in. */
package app.scope;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class ScopeHolder {
    public final CoroutineScope scope;
    public final CoroutineContext context;

    public ScopeHolder(CoroutineScope scope, CoroutineContext context) {
        this.scope = scope;
        this.context = context;
    }
}
