/* Stand-in for CameraX's CaptureRequestOptions under its shrunk name; callers only pass it on. */
package v;

public final class e_2 {
}
