/* Stand-in for CameraX's (camera-pipe) image source under its shrunk name: c takes each image it acquires. */
package o;

public class p0_2 {
    public final ImageSink c;

    public p0_2(ImageSink sink) {
        this.c = sink;
    }

    /** e takes an image. */
    public interface ImageSink {
        void e(d0.j1_2 image);
    }
}
