/* Stand-in for the camera plugin's pigeon reply callback for a picture taken to a file. */
package camera.pigeon;

public interface PigeonResponse extends c5.l0_2 {
}
