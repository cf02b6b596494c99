package camera.pigeon;

/** Pigeon's aspect ratio; the order gives the CameraX values (1, 0, -1, then unmapped). */
public enum AspectRatio {
   RATIO16TO9, RATIO4TO3, RATIO_DEFAULT, UNKNOWN
}
