/* Stand-in for a (kind, owner, callback) bundle of Function0s under its shrunk name: kind 1 unregisters WindowManager's layout callback (awaitClose's block). */
package d2;

import kotlin.Unit;

public final class b_2 implements x5.a_2 {
    public final int kind;
    public final Object owner;
    public final Object callback;

    public b_2(int kind, Object owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public Object g() {
        ((x2.a_2) ((w2.b_2) owner).k).b((androidx.core.util.Consumer<Object>) callback);
        return Unit.INSTANCE;
    }
}
