/* Stand-in for CameraX's take-picture manager queue: pendingRequests holds the requests not yet started. */
package processing;

import java.util.ArrayList;

public class ProcessingQueue {
    public final ArrayList pendingRequests = new ArrayList();
}
