/* Stand-in for the camera plugin's pigeon reply callback under its shrunk name: invoked with a kotlin.Result. */
package c5;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface l0_2 extends Function1<Object, Unit> {
}
