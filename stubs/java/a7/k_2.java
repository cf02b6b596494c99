/* Stand-in for CameraX's use case and feature group utilities under their shrunk name. */
package a7;

public final class k_2 {
    private k_2() {
    }

    /** Whether useCase is a video capture use case. */
    public static boolean q(Object useCase) {
        return useCase instanceof d0.i2_2 && ((d0.i2_2) useCase).captureType == f0.d_2.VIDEO_CAPTURE;
    }

    /** Throws IllegalArgumentException when the camera can't run group with sessionConfig. */
    public static void z(j0.c0_2 cameraInfo, d0.m1_2 sessionConfig, f0.c_2 group) throws p0.c_2 {
        if (!cameraInfo.isResolvedFeatureGroupSupported(group, sessionConfig)) {
            throw new IllegalArgumentException("Feature group " + group.a + " is not supported");
        }
    }
}
