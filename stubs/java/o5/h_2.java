/* Stand-in for Kotlin's coroutine intrinsics under their shrunk name. */
package o5;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class h_2 {
    private h_2() {
    }

    public static Object getCOROUTINE_SUSPENDED() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
