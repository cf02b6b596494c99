/* Stand-in for camera-pipe's CameraError (a boxed value class) under its shrunk name: a is the error code. */
package w;

public final class i_2 {
    public final int a;

    public i_2(int value) {
        this.a = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof i_2 && ((i_2) other).a == a;
    }

    @Override
    public int hashCode() {
        return a;
    }

    @Override
    public String toString() {
        return "CameraError(value=" + a + ")";
    }
}
