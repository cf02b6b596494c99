/* Stand-in for Kotlin's Lazy under its shrunk name; of() hands on to kotlin.LazyKt.lazy. */
package j5;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public interface g_2 extends Lazy {
    static g_2 of(Function0 initializer) {
        Lazy lazy = LazyKt.lazy(initializer);
        return new g_2() {
            @Override
            public Object getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }

    /** a is isInitialized. */
    default boolean a() {
        return isInitialized();
    }
}
