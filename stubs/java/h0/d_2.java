/* Stand-in for CameraX's feature-use-case mismatch error under its shrunk name: a names the required use cases, b is the feature. */
package h0;

public class d_2 {
    public final String a;
    public final e0.a_2 b;

    public d_2(String requiredUseCases, e0.a_2 feature) {
        this.a = requiredUseCases;
        this.b = feature;
    }
}
