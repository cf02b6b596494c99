/* Stand-in for a (kind, target) bundle of androidx Consumers under its shrunk name: kind 5 sends each value into the producer scope target (WindowManager's callbackFlow). */
package a1;

import androidx.core.util.Consumer;

public final class d0_2 implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public d0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        ((j6.v_2) target).j(value);
    }
}
