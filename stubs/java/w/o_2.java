/* Stand-in for camera-pipe's CameraId value class under its shrunk name: b is its toString. */
package w;

public final class o_2 {
    private o_2() {
    }

    public static String b(String value) {
        return "CameraId-" + value;
    }
}
