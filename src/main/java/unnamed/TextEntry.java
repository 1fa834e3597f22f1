package unnamed;

/**
 * Item holding a text and an integer id at the given position.
 */
public final class TextEntry extends Widget {
    public final String label;
    public final int itemId;

    public TextEntry(final String text, final int group, final int x, final int y) {
        this.label = text;
        this.itemId = group;
        this.posX = x;
        this.posY = y;
    }

    /**
     * Counts as a single line of height, whatever the label.
     */
    public final int getHeight() {
        return 1;
    }
}
