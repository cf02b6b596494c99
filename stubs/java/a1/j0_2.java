/* Stand-in for a CameraX value source under its shrunk name: a fetches its value. */
package a1;

import java.util.concurrent.Callable;

public class j0_2 {
    private final Callable<?> fetch;

    public j0_2(Callable<?> fetch) {
        this.fetch = fetch;
    }

    public Object a() throws Exception {
        return fetch.call();
    }
}
