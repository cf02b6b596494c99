/* Stand-in for Kotlin's Function2 under its shrunk name: d is invoke. */
package x5;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object d(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return d(first, second);
    }
}
