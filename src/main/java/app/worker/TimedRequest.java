package app.worker;

import app.fetch.CacheKey;
import app.fetch.CacheState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** SendTask's edit block: puts the value (a double) under the key. */
public class TimedRequest extends SuspendLambda implements Function2<CacheState, Continuation<? super CacheState>, Object> {
    private final CacheKey key;
    private final Object value;
    private CacheState state;

    public TimedRequest(CacheKey key, Object value, Continuation<Object> continuation) {
        super(2, continuation);
        this.key = key;
        this.value = value;
    }

    @Override
    public Continuation create(Object state, Continuation<?> completion) {
        TimedRequest request = new TimedRequest(key, value, (Continuation<Object>) completion);
        request.state = (CacheState) state;
        return request;
    }

    @Override
    public Object invoke(CacheState state, Continuation<? super CacheState> continuation) {
        return ((TimedRequest) create(state, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        state.update(key, value);
        return Unit.INSTANCE;
    }
}
