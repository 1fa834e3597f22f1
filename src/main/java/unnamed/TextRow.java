/*
 * Holds a row's drawing elements in order, the y where drawing starts and its starting style.
 */
package unnamed;

import java.util.Vector;

public final class TextRow {
    public final Vector elements;
    public int rowY = 0;
    public final FontStyle rowStyle;

    public TextRow(FontStyle style) {
        this.elements = new Vector();
        this.rowStyle = style;
    }

    public final boolean isEmpty() {
        return this.elements.size() <= 0;
    }
}
