/* Stand-in for a camera task that a caller waits for on a latch. */
package tasks;

public interface BlockingTask {
    void run();
}
