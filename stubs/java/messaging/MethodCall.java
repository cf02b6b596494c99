/* Stand-in for Flutter's MethodCall (the one call class; it is also the shrunk x4.o_2). */
package messaging;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall extends x4.o_2 {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        super(method, arguments);
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument of a map (or JSON object) argument; null when there are no arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return (T) ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }

    @Override
    public String toString() {
        return method + "(" + arguments + ")";
    }
}
