/* Stand-in for CameraX's request builder: scope is the coroutine scope its follow-up work runs in. */
package pipeline;

import kotlinx.coroutines.CoroutineScope;

public final class RequestBuilder {
    public final CoroutineScope scope;

    public RequestBuilder(CoroutineScope scope) {
        this.scope = scope;
    }
}
