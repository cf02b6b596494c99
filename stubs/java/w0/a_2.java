/* Stand-in for CameraX's AspectRatioStrategy under its shrunk name: a the preferred ratio, b the fallback rule; c is 4:3 with AUTO fallback, d 16:9 with AUTO fallback. */
package w0;

public final class a_2 {
    public static final a_2 c = new a_2(0, 1);
    public static final a_2 d = new a_2(1, 1);
    public final int a;
    public final int b;

    public a_2(int preferredAspectRatio, int fallbackRule) {
        this.a = preferredAspectRatio;
        this.b = fallbackRule;
    }
}
