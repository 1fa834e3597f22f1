/*
 * Draws the shared title bar and soft-key bar and maps taps on the soft-key bar to key events.
 * Both drawing methods return the bar's height. With a null Graphics they only measure, which is
 * how list layout and pointer code get bar sizes without painting. Instances hold an items Vector
 * and an enabled flag, and ScrollAnimator reads each page's items from them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.GraphicsUtil;

public class ScreenDecor {
    public Vector items;
    public boolean enabled;

    public ScreenDecor(int pageCount) {
	items = new Vector();
	enabled = false;
    }

    public ScreenDecor() {
    }

    public static int drawTitleBar(Graphics g, Screen screen, int w) {
	// The height is the bold font plus 1 for the separator line, or 0 with no title, so content
	// starts at the top.
	final int height = screen.getTitle() != null ? GraphicsUtil.boldFont
		.getHeight() + 1 : 0;

	if (g != null && screen.getTitle() != null) {
	    g.setColor(0x000000);
	    g.fillRect(0, 0, w, height);
	    GraphicsUtil.fillGradient(g, 0, 0, w, height, true, 0x505050, 0x000000, 1.0);
	    g.setColor(0xffffff);
	    g.drawLine(0, height, w, height);

	    g.setFont(GraphicsUtil.boldFont);
	    g.setColor(0x909090);
	    g.drawString(screen.getTitle(), w / 2, 1,
		    Graphics.HCENTER | Graphics.TOP);
	}

	return height;
    }

    public static void handleSoftKeyTap(Screen screen, int x, int y, int w,
	    int h) {
	// The screen may be null here, because with null graphics only the height is computed.
	final int softKeysHeight = drawSoftKeys(null, null, 0, 0);

	// 1005 = middle soft key, 1006 = right soft key
	if (screen.getMiddleSoftKey() != null && x >= w / 3 && x <= 2 * w / 3
		&& y >= h - softKeysHeight && y <= h) {
	    screen.handleKey(1000, 1005);
	} else if (screen.getRightSoftKey() != null && x >= 2 * w / 3 && x <= w
		&& y >= h - softKeysHeight && y <= h) {
	    screen.handleKey(1000, 1006);
	}
    }

    public static int drawSoftKeys(Graphics g, Screen screen, int w, int h) {
	// The height is returned even when no keys are shown, so lists always reserve this space at
	// the bottom.
	final int height = 2 * GraphicsUtil.boldFont.getHeight() + 1;

	if (g != null
		&& (screen.getMiddleSoftKey() != null || screen.getRightSoftKey() != null)) {
	    // Draw the bottom soft keys bar
	    final String name = null, softKey1 = screen.getMiddleSoftKey(), softKey2 = screen
		    .getRightSoftKey();

	    g.setColor(0x000000);
	    g.fillRect(0, h - height, w, height);
	    GraphicsUtil.fillGradient(g, 0, h - height, w, height, true,
		    0x505050, 0x000000, 1.0);
	    g.setColor(0xffffff);
	    g.drawLine(0, h - height, w, h - height);

	    g.setFont(GraphicsUtil.boldFont);
	    g.setColor(0x909090);
	    g.drawString(name != null ? name : "", 1, h - height / 4,
		    Graphics.LEFT | Graphics.BASELINE);
	    g.drawString(softKey1 != null ? softKey1 : "", w / 2, h - height
		    / 4, Graphics.HCENTER | Graphics.BASELINE);
	    g.drawString(softKey2 != null ? softKey2 : "", w - 1, h - height
		    / 4, Graphics.RIGHT | Graphics.BASELINE);

	    // The dividers at w/3 and 2w/3 match the tap zones in handleSoftKeyTap.
	    g.setColor(0x202020);
	    for (int i = 1; i < 3; ++i)
		g.drawLine((i) * w / 3, h - height, (i) * w / 3, h);
	}

	return height;
    }
}
