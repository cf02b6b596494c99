/* Stand-in for a (kind, target) bundle of androidx Consumers under its shrunk name: kind 5 sends each value into the producer scope target (WindowManager's callbackFlow). */
package a1;

import androidx.core.util.Consumer;

public final class d0_2 implements Consumer<Object> {
    private final j6.v_2 target;

    public d0_2(int kind, Object target) {
        this.target = (j6.v_2) target;
    }

    @Override
    public void accept(Object value) {
        target.j(value);
    }
}
