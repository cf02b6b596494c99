/* Stand-in for the camera plugin's image-saved answer: write replies to response with the saved file's path. */
package camera.pigeon;

public final class PigeonFileWriter {
    private PigeonFileWriter() {
    }

    public static void write(String path, PigeonResponse response) {
        ResultCompat.success(path, response);
    }
}
