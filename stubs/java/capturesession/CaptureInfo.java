/* Stand-in for a camera capture's metadata, which callers only hand on. */
package capturesession;

public class CaptureInfo {
}
