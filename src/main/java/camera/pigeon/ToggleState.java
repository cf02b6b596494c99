/*
 * Mutable boolean holder, false until set, with no synchronization of its own.
 */
package camera.pigeon;

public final class ToggleState {
   public boolean enabled;
}
