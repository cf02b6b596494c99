/* Stand-in for static helpers merged under a shrunk name: h is CallbackToFutureAdapter.getFuture, k is pigeon's wrapResult. */
package d0;

import java.util.Collections;
import java.util.List;

public final class d_2 {
    private d_2() {
    }

    /** A future the resolver completes through the completer it is handed; a throwing resolver fails it. */
    public static com.google.common.util.concurrent.ListenableFuture h(m1.j_2 resolver) {
        m1.i_2 completer = new m1.i_2();
        try {
            resolver.A(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }

    public static List k(Object result) {
        return Collections.singletonList(result);
    }
}
