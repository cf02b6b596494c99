/* Stand-in for kotlinx.coroutines' close handler bundle; kind 0 resumes awaitClose's continuation. */
package app.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ChannelCloseCallback implements Function1<Throwable, Unit> {
    public final int kind;
    public final Object target;

    public ChannelCloseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (kind != 0) {
            throw new IllegalStateException("kind " + kind);
        }
        ((Continuation<Object>) target).resumeWith(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
