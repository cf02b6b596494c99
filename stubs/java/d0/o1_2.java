/* Stand-in for CameraX's MetadataImageReader under its shrunk name: j its lock, l the images announced but not acquired, e acquires one into k. */
package d0;

import java.util.ArrayList;
import java.util.List;

public class o1_2 {
    public final Object j = new Object();
    public int l;
    public final List<j1_2> k = new ArrayList<>();

    public void e(j0.m1_2 reader) {
        synchronized (j) {
            j1_2 image = reader.acquireLatestImage();
            if (image != null) {
                l--;
                k.add(image);
            }
        }
    }
}
