/* Stand-in for a camera executor that marks, per thread, that it is running one of its tasks. */
package app.camera2;

public class GuardedRunner {
    /** Boolean.TRUE on a thread while it runs one of this runner's tasks. */
    public final ThreadLocal executing = new ThreadLocal();
}
