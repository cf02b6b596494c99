package app.worker;

import app.fetch.CacheKey;
import kotlin.coroutines.Continuation;

/** ReleaseJob's edit block (mode 0): puts the delay, a long, under the key. */
public final class DelayedRequest extends TimedRequest {
    public DelayedRequest(CacheKey key, long value, Continuation<Object> continuation) {
        super(key, value, continuation);
    }
}
