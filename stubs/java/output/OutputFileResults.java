/* Stand-in for CameraX's ImageCapture.OutputFileResults, which callers only hand on. */
package output;

public class OutputFileResults {
}
