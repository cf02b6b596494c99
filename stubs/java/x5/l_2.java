/* Stand-in for Kotlin's Function1 under its shrunk name. */
package x5;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1 {
}
