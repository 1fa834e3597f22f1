package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A row's font, text colour, background colour and alignment (0 left, 1 centred, 2 right).
 */
public final class FontStyle {
    public int color;
    private int backColor;
    public Font font;
    public int alignment = 0;

    public FontStyle(final Font f, final int color, final int backColor, final int alignment) {
        this.font = f;
        this.color = color;
        this.backColor = backColor;
        this.alignment = alignment;
    }

    public final FontStyle copy() {
        return new FontStyle(this.font, this.color, this.backColor, this.alignment);
    }
}
