package app.worker;

import app.batch.Batch;
import app.fetch.CacheKey;
import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.Continuation;

/** SendTask's edit block: a batch of one, putting the value (a double) under the key. */
public class TimedRequest extends Batch {
    public TimedRequest(CacheKey key, Object value, Continuation<Object> continuation) {
        super(List.of(new Pair<>(key, value)), continuation, 2);
    }
}
