/* Stand-in for camera-pipe's ClosedReason under its shrunk name (the one reason used here). */
package x;

public enum d2_2 {
    CAMERA2_EXCEPTION
}
