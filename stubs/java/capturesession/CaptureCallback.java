/* Stand-in for a camera capture callback: onCapture receives a finished capture. */
package capturesession;

public interface CaptureCallback {
    void onCapture(CaptureInfo info);
}
