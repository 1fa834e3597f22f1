package unnamed;

/**
 * Image strip: the image at imagePath from imageOffset down, for the tag between start and end.
 */
public final class TextEntry extends Widget {
    public final String imagePath;
    public final int imageOffset;

    public TextEntry(final String path, final int offset, final int x, final int y) {
        this.imagePath = path;
        this.imageOffset = offset;
        this.start = x;
        this.end = y;
    }

    /**
     * Kind 1: an image strip.
     */
    public final int getKind() {
        return 1;
    }
}
