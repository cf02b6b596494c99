/* Stand-in for CameraX's camera state holder that the capture processor is given (it reads nothing from it). */
package state;

public final class Address {
}
