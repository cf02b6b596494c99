/* Stand-in for kotlinx.coroutines' close handler bundle; kind 0 resumes awaitClose's continuation. */
package app.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ChannelCloseCallback implements Function1<Throwable, Unit> {
    private final Continuation<Object> target;

    /**
     * Unlike the library bundle, which acts by kind, this stub ignores kind.
     */
    public ChannelCloseCallback(int kind, Object target) {
        this.target = (Continuation<Object>) target;
    }

    @Override
    public Unit invoke(Throwable cause) {
        target.resumeWith(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
