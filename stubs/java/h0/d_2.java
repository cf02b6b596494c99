/* Stand-in for CameraX's feature-use-case mismatch error under its shrunk name: a names the required use cases. */
package h0;

public class d_2 {
    public final String a;

    public d_2(String requiredUseCases, e0.a_2 feature) {
        this.a = requiredUseCases;
    }
}
