/* Stand-in for CameraX's CameraInfoInternal under its shrunk name. */
package j0;

public interface c0_2 {
    boolean isResolvedFeatureGroupSupported(f0.c_2 group, d0.m1_2 sessionConfig) throws p0.c_2;
}
