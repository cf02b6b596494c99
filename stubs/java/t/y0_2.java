/* Stand-in for a plugin's service bridge under its shrunk name: m gives its service, whose g and h start a request and answer an h6.r_2 that completes with the reply. */
package t;

import java.util.Map;

public final class y0_2 {
    public interface Service {
        Object g(Map<?, ?> options, j0.u0_2 request);

        Object h(a_2 request, Map<?, ?> options);
    }

    private final Service service;

    public y0_2(Service service) {
        this.service = service;
    }

    public static Service m(y0_2 owner) {
        return owner.service;
    }
}
