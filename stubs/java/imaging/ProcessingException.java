/* Stand-in for CameraX's ImageCaptureException. */
package imaging;

/**
 * Unlike CameraX's ImageCaptureException, this keeps only a message and cause, with no capture
 * error code.
 */
public class ProcessingException extends Exception {
    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
