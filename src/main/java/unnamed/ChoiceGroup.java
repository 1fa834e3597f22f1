/*
 * Keeps an ordered list of ToggleItem entries, each with a label, an optional image and a selected
 * flag, under a fixed select mode. In mode 1 at least one entry stays selected: enforceSelection
 * selects the first entry after the constructor, addItem and insertItem, and selectItem clears
 * every entry before selecting one. In mode 2 selectItem just flips the chosen entry. focusedIndex
 * is a separate cursor, moved only by setSelectedIndex and reset by clear, and it is what
 * getSelectedIndex reports.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public abstract class ChoiceGroup extends Screen {
    /**
     * Mode 1 is single selection and mode 2 toggles entries freely; any other value makes
     * selectItem do nothing and findSelectedIndex return the cursor.
     */
    private final byte     selectType;
    private final Vector items;
    /**
     * Cursor position, independent of the items' selected flags.
     */
    private int            focusedIndex = 0;

    /**
     * Only the public constructor calls this, so the items vector always exists before any entries
     * are added.
     */
    private ChoiceGroup(final String title, final byte sType) {
        super(title);
        this.selectType = sType;
        this.items  = new Vector();
    }

    public ChoiceGroup(final String title, final String[] strings, final Image[] images, final byte sType) {
        this(title, sType);
        // A null strings array gives an empty group.
        for (int i = 0, arity = (strings != null) ? strings.length : 0; i < arity; ++i) {
            // An image array that is null or shorter than strings gives the remaining entries a
            // null image, so strings {"a","b"} with one image leaves "b" without an icon.
            this.items.addElement(new ToggleItem(this, strings[i], (images == null || i >= images.length) ? null : images[i]));
        }
        this.enforceSelection();
    }

    // In single-select mode, selects the first item when none is selected
    private void enforceSelection() {
        if (this.selectType == 1) {
            final int arity = this.items.size();
            for (int i = 0; i < arity; ++i) {
                if (((ToggleItem)this.items.elementAt(i)).isSelected()) {
                    return;
                }
            }
            if (arity > 0) {
                ((ToggleItem)this.items.elementAt(0)).setSelected(true);
            }
        }
    }

    public final byte getSelectType() {
        return this.selectType;
    }

    public final void addItem(final String item, final Image image) {
        this.items.addElement(new ToggleItem(this, item, image));
        this.enforceSelection();
    }

    public final void insertItem(final int index, final String item, final Image image) {
        // Index equal to size() appends; an out-of-range index is ignored without error.
        if (index >= 0 && index <= this.items.size()) {
            this.items.insertElementAt(new ToggleItem(this, item, image), index);
            this.enforceSelection();
        }
    }

    /**
     * Does not call enforceSelection, which would have nothing to select once the list is empty.
     */
    public void clear() {
        this.focusedIndex = 0;
        this.items.removeAllElements();
    }

    public final String getItemText(final int i) {
        if (i >= 0 && i < this.items.size()) {
            return ((ToggleItem)this.items.elementAt(i)).getLabel();
        }
        return null;
    }

    public final Image getItemImage(final int i) {
        if (i >= 0 && i < this.items.size()) {
            return ((ToggleItem)this.items.elementAt(i)).getIcon();
        }
        return null;
    }

    public final void setItemImage(final int i, final Image image) {
        if (i >= 0 && i < this.items.size()) {
            ((ToggleItem)this.items.elementAt(i)).setIcon(image);
        }
    }

    public final boolean isItemSelected(final int i) {
        return i >= 0 && i < this.items.size() && ((ToggleItem)this.items.elementAt(i)).isSelected();
    }

    public final int size() {
        return this.items.size();
    }

    public final void setSelectedIndex(final int index) {
        if (index >= 0 && index < this.items.size()) {
            this.focusedIndex = index;
        }
    }

    public final int getSelectedIndex() {
        // Returns the cursor, not a selected entry; -1 only when the list is empty.
        return (this.items.size() > 0) ? this.focusedIndex : -1;
    }

    public final int findSelectedIndex() {
        final int n;
        // Mode 2 can have several entries selected, so no single index is reported.
        if ((n = this.items.size()) <= 0 || this.selectType == 2) {
            return -1;
        }
        if (this.selectType == 1) {
            for (int i = 0; i < n; ++i) {
                if (((ToggleItem)this.items.elementAt(i)).isSelected()) {
                    return i;
                }
            }
        }
        // Reached in mode 1 only if no entry is selected, and in any mode other than 1 or 2.
        return this.focusedIndex;
    }

    public final void selectItem(final int i) {
        final int arity;
        if (i >= 0 && i < (arity = this.items.size())) {
            switch (this.selectType) {
                case 1: {
                    // Falls through into case 2, so in mode 1 every entry is cleared and then
                    // toggling entry i leaves it the only one selected.
                    for (int k = 0; k < arity; ++k) {
                        ((ToggleItem)this.items.elementAt(k)).setSelected(false);
                    }
                }
                case 2: {
                    ((ToggleItem)this.items.elementAt(i)).toggle();
                }
                default: {}
            }
        }
    }
}
