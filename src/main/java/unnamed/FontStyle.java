package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Holds a font together with its metrics and line spacing.
 */
public final class FontStyle {
    public int width;
    private int height;
    public Font font;
    public int lineSpacing = 0;

    /**
     * avg is kept as width and max as height. lineSpacing is the extra space between lines.
     */
    public FontStyle(final Font f, final int avg, final int max, final int lineSpacing) {
        this.font = f;
        this.width = avg;
        this.height = max;
        this.lineSpacing = lineSpacing;
    }

    public final FontStyle copy() {
        return new FontStyle(this.font, this.width, this.height, this.lineSpacing);
    }
}
