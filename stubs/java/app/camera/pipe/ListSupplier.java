/* Stand-in for a library's (kind, target) bundle of Function0 bodies; kind 3 answers its list (OkHttp's peer-certificates supplier). */
package app.camera.pipe;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class ListSupplier implements Function0<Object> {
    private final List target;

    public ListSupplier(int kind, List target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return target;
    }
}
