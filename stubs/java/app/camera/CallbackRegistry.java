/* Stand-in for the camera pipe's callback registry: callbacks holds the registered requests. */
package app.camera;

import java.util.ArrayList;

public class CallbackRegistry {
    public final ArrayList callbacks = new ArrayList();
}
