/* Stand-in for CameraX's FocusMeteringResult under its shrunk name; callers only pass it on. */
package d0;

public class l0_2 {
}
