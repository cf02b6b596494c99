/* Stand-in for a CameraX post-processing result, which callers only hand on. */
package imaging;

public class ProcessingResult {
}
