/* Stand-in for Kotlin's Function0 under its shrunk name: g is invoke. */
package x5;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0 {
    Object g();

    @Override
    default Object invoke() {
        return g();
    }
}
