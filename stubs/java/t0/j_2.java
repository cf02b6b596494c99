/* Stand-in for a CameraX completion task under its shrunk name. */
package t0;

public interface j_2 extends Runnable {
}
