/* Stand-in for a media library's image metadata: the raw size and the size and rotation as shown. */
package app.media;

public final class ImageMetadata {
    public final int rawWidth;
    public final int rawHeight;
    public int width;
    public int height;
    public int rotation;

    public ImageMetadata(int rawWidth, int rawHeight) {
        this.rawWidth = rawWidth;
        this.rawHeight = rawHeight;
        this.width = rawWidth;
        this.height = rawHeight;
    }
}
