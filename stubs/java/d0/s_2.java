/* Stand-in for CameraX's CameraFilter under its shrunk name: a is filter. */
package d0;

import java.util.List;

public interface s_2 {
    List a(List cameraInfos);
}
