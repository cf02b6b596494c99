/* Stand-in for CameraX's feature group resolution result under its shrunk name. */
package h0;

public abstract class e_2 {
}
