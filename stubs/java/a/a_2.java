/* Stand-in for Kotlin's closeFinally (CloseableKt) under its shrunk name. */
package a;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class a_2 {
    private a_2() {
    }

    /** closeFinally: closes, adding a close failure to cause when there is one. */
    public static void g(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
