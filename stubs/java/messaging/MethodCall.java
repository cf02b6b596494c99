/* Stand-in for Flutter's MethodCall (the one call class; it is also the shrunk x4.o_2). */
package messaging;

import java.util.Map;

public final class MethodCall extends x4.o_2 {
    public final String method;

    public MethodCall(String method, Object arguments) {
        super(method, arguments);
        this.method = method;
    }

    /** The named argument of a map argument; null when there are no arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return b == null ? null : (T) ((Map<?, ?>) b).get(key);
    }
}
