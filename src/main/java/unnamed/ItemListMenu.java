/*
 * Paints and drives a vertical list of items below a title bar and above a soft-key bar. It
 * scrolls by keys, by dragging and by fling, and a long selected item scrolls its text sideways.
 * paint lays out items by pixel offset. handlePointer uses the same geometry to turn a tap into a
 * selection, and handleKey moves the selection. When the selection or a released drag leaves the
 * view, a single animation thread takes over scrolling. That thread is tracked in animThread and
 * reads or changes state through the static accessors.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.GraphicsUtil;

public class ItemListMenu extends ChoiceGroup {
    private final MainCanvas canvas;
    /**
     * Pixels the list content is scrolled up; it may go below 0 or past the end while dragging.
     */
    private int scrollOffset = 0;
    /**
     * Horizontal offset of the selected item's scrolling text; it is reset by every key and by tap
     * selection.
     */
    private int textScrollOffset = 0;
    // 0 = list area, 1 = soft key bar, 2 = title bar
    private int touchZone;
    /**
     * Y of the last press, used to decide when a move becomes a drag.
     */
    private int lastPointerY = 0;
    private int prevPointerY = 0;
    private boolean dragging = false;
    private long flingSpeed = 0L;
    private long lastDragTime = 0L;
    /**
     * Pixels moved by the last drag event; this feeds the fling speed on release.
     */
    private long dragDelta = 0L;
    /**
     * Only one scroll animation runs at a time; a new one starts only while this is null.
     */
    private Thread animThread = null;

    public ItemListMenu(String title, String[] items, Image[] images,
	    byte flags, MainCanvas canvas) {
	super(title, items, images, flags);
	this.canvas = canvas;
    }

    public final void paint(Graphics g) {
	final int w = canvas.getWidth();
	final int h = canvas.getHeight();
	g.setColor(0);
	g.fillRect(0, 0, w, h);

	// Called with null graphics, the decor methods only return bar heights.
	final int header = ScreenDecor.drawTitleBar(null, this, 0);
	final int footer = ScreenDecor.drawSoftKeys(null, this, 0, 0);

	final int itemHeight = getItemHeight();
	int itemY = -scrollOffset + header;
	final int end = size();
	for (int i = 0; i < end; i++) {
	    // After this step itemY is the bottom edge of item i, so each item occupies
	    // itemY-itemHeight to itemY.
	    itemY += itemHeight;
	    if (itemY < 0) {
		if (itemY > h - footer)
		    break;
		continue;
	    }

	    int ofs = 0;
	    g.setColor(0x202020);
	    g.drawLine(4, itemY, w - 8, itemY);

	    if (i == getSelectedIndex()) {
		// Draw the background and frame of the selected item
		g.setFont(GraphicsUtil.boldFont);
		g.setColor(0x000000);
		g.fillRect(0, itemY - itemHeight, w, itemHeight);
		GraphicsUtil.fillGradient(g, 0, itemY - itemHeight, w,
			itemHeight / 2, true, 0x505050, 0x202020, 1.0);
		g.setColor(0xffffff);
		g.drawRect(0, itemY - itemHeight, w - 1, itemHeight);
	    } else {
		g.setFont(GraphicsUtil.regularFont);
		g.setColor(0x909090);
	    }
	    // With a non-zero selection type, a circle is drawn for each item and filled when the item
	    // is chosen. Text then shifts right by an item height plus 2.
	    if (getSelectType() != 0) {
		final int arcHeight = itemHeight / 2;
		g.drawArc(1 + itemHeight / 4, itemY + ofs - itemHeight
			+ itemHeight / 4, arcHeight, arcHeight, 0, 360);
		if (isItemSelected(i)) {
		    g.fillArc(1 + itemHeight / 4 + 2, itemY + ofs - itemHeight
			    + itemHeight / 4 + 2, arcHeight - 3, arcHeight - 3,
			    0, 360);
		}

		ofs += itemHeight + 1 + 1;
	    }

	    final Image im = getItemImage(i);
	    if (im != null) {
		int sx = g.getClipX(), sy = g.getClipY();
		int sw = g.getClipWidth(), sh = g.getClipHeight();

		// The image is clipped to a square one item high, and the clip is restored afterwards.
		g.setClip(ofs + 1, itemY - itemHeight, itemHeight, itemHeight);
		g.drawImage(im, 1 + ofs, itemY - itemHeight / 2,
			Graphics.LEFT | Graphics.VCENTER);
		ofs += itemHeight + 1 + 1;

		g.setClip(sx, sy, sw, sh);
	    }

	    final String itemString = getItemText(i);
	    final int textWidth = g.getFont().stringWidth(itemString);
	    // Text that does not fit is left-aligned. The selected item's text scrolls 2 px per paint
	    // but is drawn at offset+20, so it waits 10 paints before moving. It restarts once it has
	    // moved by its width minus half the free space. Example: w=240, ofs=0, width 400 resets
	    // below -280.
	    if (textWidth + ofs > w) {
		if (i == getSelectedIndex()) {
		    int sx = g.getClipX(), sy = g.getClipY();
		    int sw = g.getClipWidth(), sh = g.getClipHeight();

		    // Scroll the text of a long selected item, then jump back to its start
		    g.setClip(ofs, itemY - itemHeight, w, itemHeight);
		    g.drawString(itemString,
			    2 + ofs + ((textScrollOffset < -20) ? textScrollOffset + 20
				    : 0), itemY - itemHeight / 2
				    + GraphicsUtil.regularFont.getHeight() / 2,
			    Graphics.LEFT | Graphics.BASELINE);
		    g.setClip(sx, sy, sw, sh);

		    textScrollOffset -= 2;
		    if (textScrollOffset < -textWidth + (w - ofs) / 2)
			textScrollOffset = 0;
		} else {
		    g.drawString(itemString, 2 + ofs, itemY - itemHeight / 2
			    + GraphicsUtil.regularFont.getHeight() / 2,
			    Graphics.LEFT | Graphics.BASELINE);
		}
	    } else {
		// Text that fits is centred in the space right of the circle and image.
		g.drawString(itemString, ofs + ((w - ofs) / 2), itemY
			- itemHeight / 2 + GraphicsUtil.regularFont.getHeight()
			/ 2, Graphics.HCENTER | Graphics.BASELINE);
	    }

	    if (itemY > h - footer)
		break;
	}

	// The bars are drawn after the items, so they cover items scrolled beneath them.
	ScreenDecor.drawTitleBar(g, this, w);
	ScreenDecor.drawSoftKeys(g, this, w, h);
    }

    public static int getItemHeight() {
	// Each row is three lines of the regular font high.
	return 3 * GraphicsUtil.regularFont.getHeight();
    }

    public void handleKey(int type, int keycode) {
	textScrollOffset = 0;
	switch (type) {

	// 1000 = key pressed, 1001 = key repeated
	case 1000:
	case 1001:
	    switch (keycode) {
	    case Canvas.UP:
	    case Canvas.KEY_NUM2:
		setSelectedIndex(getSelectedIndex() - 1);
		scrollToSelection();

		return;
	    case Canvas.DOWN:
	    case Canvas.KEY_NUM8:
		setSelectedIndex(getSelectedIndex() + 1);
		scrollToSelection();

		return;
	    case Canvas.FIRE:
	    case 1005:
	    case 1007:
		// A press only toggles the item when the list has a selection type.
		if (getSelectType() != 0)
		    selectItem(getSelectedIndex());
		return;
	    default:
	    }
	}
    }

    public final void clear() {
	super.clear();
	scrollOffset = textScrollOffset = 0;
    }

    public final void handlePointer(int type, int pointerX, int pointerY) {
	if (type == 1000) {
	    // Zones are tested list, title, soft keys in that order, so a press on a bar boundary
	    // counts as the list.
	    if (pointerX >= 0
		    && pointerX <= canvas.getWidth()
		    && pointerY >= ScreenDecor.drawTitleBar(null, this, 0)
		    && pointerY <= canvas.getHeight()
			    - ScreenDecor.drawSoftKeys(null, this, 0, 0))
		touchZone = 0;
	    else if (pointerX >= 0
		    && pointerX <= canvas.getWidth()
		    && pointerY >= 0
		    && pointerY <= ScreenDecor.drawTitleBar(null, this, 0))
		touchZone = 2;
	    else if (pointerX >= 0
		    && pointerX <= canvas.getWidth()
		    && pointerY >= canvas.getHeight()
			    - ScreenDecor.drawSoftKeys(null, this, 0, 0)
		    && pointerY <= canvas.getHeight())
		touchZone = 1;

	    lastPointerY = pointerY;
	} else if (type == 1002) {
	    switch (touchZone) {
	    case 0:
		if (dragging) {
		    scrollOffset += dragDelta = prevPointerY - pointerY;
		    canvas.repaint();
		    lastDragTime = System.currentTimeMillis();
		} else if (Math.abs(lastPointerY - pointerY) > 10) {
		    dragging = true;
		}
		prevPointerY = pointerY;

		break;

	    default:
	    }
	} else if (type == 1003) {
	    if (!dragging) {
		switch (touchZone) {
		case 0:
		    // Find the tapped item
		    int itemY = -scrollOffset
			    + ScreenDecor.drawTitleBar(null, this, 0);
		    int sel = -1;
		    for (int i = 0, end = size(); i < end; ++i) {
			itemY += getItemHeight();
			if (itemY >= 0 && pointerX >= 0
				&& pointerX <= canvas.getWidth()
				&& pointerY >= itemY - getItemHeight()
				&& pointerY <= itemY) {
			    sel = i;
			    break;
			}
			if (itemY <= canvas.getHeight()
				- ScreenDecor.drawSoftKeys(null, this, 0, 0))
			    continue;
			else
			    break;
		    }

		    if (sel != -1) {
			// Tapping the already selected item acts like pressing key 1007, and the other tap
			// selects the item.
			if (getSelectedIndex() == sel) {
			    handleKey(1000, 1007);
			} else {
			    textScrollOffset = 0;
			    setSelectedIndex(sel);
			    canvas.repaint();
			    scrollToSelection();
			}
		    }

		    break;

		case 1:
		    ScreenDecor.handleSoftKeyTap(this, pointerX, pointerY, canvas
			    .getWidth(), canvas.getHeight());
		    break;

		case 2:
		    break;
		}
	    } else {
		// Fling speed is the last drag step in pixels per second, clamped to ±150. For example, 6
		// px with 40 ms since the move gives 150, and 6 px after 100 ms gives 60. max(1, ...)
		// avoids dividing by zero.
		flingSpeed = Math
			.max(-150L,
				Math
					.min(
						150L,
						(1000 * dragDelta)
							/ Math
								.max(
									1L,
									System
										.currentTimeMillis()
										- lastDragTime)));

		// An animation starts if there is speed left or the list is past either end. The lower end
		// is size*itemHeight + soft bar height - screen height.
		if ((flingSpeed != 0L || scrollOffset < 0 || scrollOffset > size()
			* getItemHeight()
			+ ScreenDecor.drawSoftKeys(null, this, 0, 0)
			- canvas.getHeight())
			&& animThread == null) {
		    (animThread = new FlingThread(this, this)).start();
		}
	    }

	    dragging = false;
	}
    }

    private void scrollToSelection() {
	// itemY is the selected item's top relative to the list start, excluding the title bar.
	final int itemY = getSelectedIndex() * getItemHeight() - scrollOffset;
	if (itemY < 0) {
	    if (animThread == null) {
		(animThread = new SelectionScrollThread(this, this)).start();
	    }
	} else if (itemY > canvas.getHeight()
		- ScreenDecor.drawSoftKeys(null, this, 0, 0) - 2
		* getItemHeight()) {
	    if (animThread == null) {
		(animThread = new SelectionScrollThread(this, this)).start();
	    }
	} else
	    canvas.repaint();
    }

    static long getFlingSpeed(ItemListMenu menu) {
	return menu.flingSpeed;
    }

    static int getScrollOffset(ItemListMenu menu) {
	return menu.scrollOffset;
    }

    static MainCanvas getCanvas(ItemListMenu menu) {
	return menu.canvas;
    }

    /**
     * These static accessors expose scroll and fling state to code outside the instance.
     * clearAnimThread empties the slot, and scrollToSelection and handlePointer need that slot
     * empty before starting another thread.
     */
    static int subtractScroll(ItemListMenu menu, long amount) {
	return menu.scrollOffset -= amount;
    }

    static long addFlingSpeed(ItemListMenu menu, long amount) {
	return menu.flingSpeed += amount;
    }

    static int addScroll(ItemListMenu menu, long amount) {
	return menu.scrollOffset += amount;
    }

    static long subtractFlingSpeed(ItemListMenu menu, long amount) {
	return menu.flingSpeed -= amount;
    }

    static int advanceScroll(ItemListMenu menu, int amount) {
	return menu.scrollOffset += amount;
    }

    static int retreatScroll(ItemListMenu menu, int amount) {
	return menu.scrollOffset -= amount;
    }

    static Thread clearAnimThread(ItemListMenu menu, Thread thread) {
	return menu.animThread = null;
    }
}
