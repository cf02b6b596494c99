/* Stand-in for CameraX's camera repository of open sessions: releaseCompleter completes releaseFuture once the last session leaves. */
package session;

import java.util.LinkedHashSet;

public class SessionRegistry {
    public final Object lock = new Object();
    public final LinkedHashSet sessions = new LinkedHashSet();
    public m1.i_2 releaseCompleter;
    public com.google.common.util.concurrent.ListenableFuture releaseFuture;
}
