package camera.pigeon;

/** Pigeon's aspect-ratio fallback rule; the order gives the CameraX values (1, 0, then unmapped). */
public enum FlashMode {
   AUTO, NONE, UNKNOWN
}
