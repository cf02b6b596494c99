/* Stand-in for a (kind, owner, callback) bundle of Function0s under its shrunk name: kind 1 unregisters WindowManager's layout callback (awaitClose's block). */
package d2;

import kotlin.Unit;

public final class b_2 implements kotlin.jvm.functions.Function0<Unit> {
    private final w2.b_2 owner;
    private final androidx.core.util.Consumer<Object> callback;

    public b_2(int kind, Object owner, Object callback) {
        this.owner = (w2.b_2) owner;
        this.callback = (androidx.core.util.Consumer<Object>) callback;
    }

    @Override
    public Unit invoke() {
        owner.k.b(callback);
        return Unit.INSTANCE;
    }
}
