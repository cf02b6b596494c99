/*
 * A suspend lambda that edits a CacheState in one pass. invoke builds a fresh copy through create,
 * which binds the state it is given, then runs invokeSuspend on that copy at once, so each call
 * works on its own state.
 */
package app.batch;

import app.fetch.CacheKey;
import app.fetch.CacheState;
import java.util.List;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit blocks over a batch of key/value items, chosen by kind. Kind 2 (BatchJob mode 0) puts every
 * item into the state in one edit; an item is a Pair whose key is a CacheKey or its name.
 */
public class Batch extends SuspendLambda implements Function2<CacheState, Continuation<? super CacheState>, Object> {
    private final List<?> items;
    private final int kind;
    /**
     * Null on an instance made by the constructor; only copies made by create carry the state that
     * invokeSuspend edits.
     */
    private CacheState state;

    public Batch(List<?> items, Continuation<Object> continuation, int kind) {
        super(2, continuation);
        this.items = items;
        this.kind = kind;
    }

    @Override
    public Continuation create(Object state, Continuation<?> completion) {
        // The copy keeps items and kind, so the same batch is replayed on each state it is handed.
        Batch batch = new Batch(items, (Continuation<Object>) completion, kind);
        batch.state = (CacheState) state;
        return batch;
    }

    @Override
    public Object invoke(CacheState state, Continuation<? super CacheState> continuation) {
        return ((Batch) create(state, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Only kind 2 has a body; any other kind fails before an item is touched.
        if (kind != 2) {
            throw new IllegalStateException("kind " + kind);
        }
        // Items go in list order, so a key that appears twice is updated again by the later item.
        for (Object item : items) {
            Object key;
            Object value;
            if (item instanceof Pair) {
                key = ((Pair<?, ?>) item).getFirst();
                value = ((Pair<?, ?>) item).getSecond();
            } else {
                // A non-Pair item stops the loop; the items before it have already been applied to
                // state.
                throw new IllegalArgumentException("Not a key/value item: " + item);
            }
            // A String key is wrapped, so "a" becomes new CacheKey("a"); a key of any other type
            // fails the cast with ClassCastException.
            state.update(key instanceof CacheKey ? (CacheKey) key : new CacheKey((String) key), value);
        }
        return Unit.INSTANCE;
    }
}
