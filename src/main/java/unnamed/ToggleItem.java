/*
 * Holds one choice's label, replaceable icon and selected flag; the flag starts false and can be
 * set directly or flipped with toggle.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ToggleItem {
    private boolean selected = false;
    private String label;
    private Image icon;

    public ToggleItem(ChoiceGroup parent, String label, Image icon) {
        this.label = label;
        this.icon = icon;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean sel) {
        this.selected = sel;
    }

    public final void toggle() {
        this.selected = !this.selected;
    }

    public final Image getIcon() {
        return this.icon;
    }

    public final void setIcon(Image img) {
        this.icon = img;
    }

    public final String getLabel() {
        return this.label;
    }
}
