/*
 * Displays brace-tagged text as pages that PageLayouter builds in the constructor, and lets the
 * user move through them. Each page in pages is a ScreenDecor whose items are TextRow entries; in
 * scroll mode each row is one view-high strip, changed by vertical drags or keys, while pages
 * change by horizontal drags or keys. paint composes the current row and, during motion, a
 * neighbour from two cached off-screen images that renderPage draws lazily, so any index change
 * must clear the matching cache. Input handlers set animState, drag offsets and fling targets and
 * may start a ScrollThread or ScrollAnimator; while animThread is set, drags, releases and keys
 * are ignored, and the static accessors let other code read and change this state.
 */
package unnamed;

import com.Navigator;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scroller extends Screen {
    /**
     * Filled by PageLayouter through this field; each element is a ScreenDecor.
     */
    protected Vector pages = new Vector();
    private int pageIndex = 0;
    /**
     * Index of the row shown within the current page; changing it must clear pageImage, as
     * setLineIndex does.
     */
    private int lineIndex = 0;
    /**
     * Horizontal shift of the current page image; a positive value reveals the previous page
     * beneath it.
     */
    private int dragOffsetX = 0;
    /**
     * Vertical shift of the current row image, kept between -viewHeight and 0 while dragging
     * between rows; a negative value shows the next row below.
     */
    private int dragOffsetY = 0;
    /**
     * Targets set by the page and line keys; a nonzero value starts a ScrollAnimator.
     */
    private int flingTargetX = 0;
    private int flingTargetY = 0;
    /**
     * Margins, spacing and scroll bar width are read by both PageLayouter and renderPage, so both
     * measure the same usable width.
     */
    protected int marginLeft = 2;
    protected int marginRight = 2;
    protected int lineSpacing = 1;
    protected int scrollBarWidth = 10;
    /**
     * Spans hold indexes into this buffer, so it must stay unchanged after layout.
     */
    protected StringBuffer text = new StringBuffer();
    protected Font normalFont = null;
    protected Font boldFont = null;
    protected int backColor = 0;
    protected int textColor = 0xFFFFFF;
    /**
     * When true, pages end when full and vertical drags are not offered; the constructor sets it
     * false.
     */
    protected boolean pagingMode = true;
    /**
     * Cached image of the current row; null makes renderPage draw it again.
     */
    private Image pageImage = null;
    /**
     * Cached image of the neighbouring row or page; handlers clear it before each move.
     */
    private Image nextPageImage = null;
    private final Navigator host;
    private ViewListener listener = null;
    /**
     * Size of the text area between the title bar and the soft keys.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    /**
     * Height above the text area, taken from the title bar.
     */
    private int topOffset = 0;
    /**
     * -1 idle; 0 and 1 horizontal drags toward the next and previous page; 2 and 3 vertical drags
     * with the finger moving up and down; 4 and 5 key steps to the previous and next line; 6 and 7
     * key steps to the next and previous page.
     */
    private int animState = -1;
    /**
     * Cleared by each handled key event; read and set through isRunning and setRunning.
     */
    private boolean animRunning = false;
    private int touchStartX = 0;
    private int touchStartY = 0;
    private int lastTouchX = 0;
    private int lastTouchY = 0;
    /**
     * Non-null while a ScrollThread or ScrollAnimator runs; drags, releases and keys wait until
     * clearAnimator resets it.
     */
    private Thread animThread = null;

    public Scroller(Navigator navigator, String title, StringBuffer content, Font font, int width, int index, boolean useDefaultFont) {
        super(title);
        this.host = navigator;
        // A null font falls back to the medium plain system font; the bold font shares its face
        // and size.
        if (font == null) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        }
        this.normalFont = font;
        this.boldFont = Font.getFont(normalFont.getFace(), Font.STYLE_BOLD, normalFont.getSize());
        // Scrolling rather than paging, with white text on black.
        this.backColor = 0x000000;
        this.textColor = 0xFFFFFF;
        this.pagingMode = false;
        this.text = content;
        // The values drawTitleBar and drawSoftKeys return for a null Graphics are used as the
        // title bar and soft-key heights that bound the text area.
        this.topOffset = ScreenDecor.drawTitleBar(null, this, 0);
        this.viewWidth = host.getWidth();
        this.viewHeight = host.getHeight() - ScreenDecor.drawSoftKeys(null, this, 0, 0) - topOffset;
        // The scroll bar is a 32nd of the width but at least 4 pixels: 240 gives 7, 96 gives 4.
        this.scrollBarWidth = Math.max(4, viewWidth / 32);
        // Layout runs here and fills pages; the layouter object is not kept.
        new PageLayouter(this);
    }

    public final void paint(Graphics g) {
        g.setColor(backColor);
        g.fillRect(0, topOffset, viewWidth, viewHeight);
        g.setFont(normalFont);
        int scrollOffset;
        int scrollExtent;
        int thumbPos;
        int thumbSize;
        int pageCount;

        // With no pages only the background and bars are drawn.
        if ((pageCount = pages.size()) > 0) {
            // States other than the horizontal ones (0, 1, 6 and 7) stack rows vertically.
            if (animState != 0 && animState != 1 && animState != 6 && animState != 7) {
                ScreenDecor page = (ScreenDecor)pages.elementAt(pageIndex);
                int lineCount = page.items.size();

                // When the row is pushed up, the next row is drawn below it: viewHeight 200 and
                // dragOffsetY -50 put the current row at -50 and the next at 150.
                if (dragOffsetY < 0 && lineIndex + 1 < lineCount) {
                    g.drawImage(renderPage(pageIndex, lineIndex + 1, false), 0, viewHeight + dragOffsetY + topOffset, Graphics.TOP | Graphics.LEFT);
                }

                g.drawImage(renderPage(pageIndex, lineIndex, true), 0, dragOffsetY + topOffset, Graphics.TOP | Graphics.LEFT);
            } else {
                // The neighbour page stays fixed and the current page slides over it by
                // dragOffsetX.
                if (dragOffsetX > 0 && pageIndex > 0) {
                    g.drawImage(renderPage(pageIndex - 1, 0, false), 0, topOffset, Graphics.TOP | Graphics.LEFT);
                } else if (dragOffsetX < 0 && pageIndex + 1 < pageCount) {
                    g.drawImage(renderPage(pageIndex + 1, 0, false), 0, topOffset, Graphics.TOP | Graphics.LEFT);
                }

                g.drawImage(renderPage(pageIndex, 0, true), dragOffsetX, topOffset, Graphics.TOP | Graphics.LEFT);
            }

            // The scroll thumb is drawn only when no horizontal shift is under way and the page
            // reserves a bar.
            if (dragOffsetX == 0) {
                ScreenDecor page = (ScreenDecor)pages.elementAt(pageIndex);

                if (page.enabled) {
                    scrollExtent = page.items.size();
                    // scrollOffset is the scrollable pixel range, at least 1 so the division below
                    // is never by zero, and the thumb moves in proportion to lineIndex *
                    // viewHeight - dragOffsetY. For 3 rows, viewHeight 200, lineIndex 1 and
                    // dragOffsetY -100: range 400, thumb 66, position 134 * 300 / 400 = 100.
                    scrollOffset = Math.max(1, (scrollExtent - 1) * viewHeight);
                    thumbSize = Math.max(20, viewHeight / scrollExtent);
                    thumbPos = (viewHeight - thumbSize) * (-dragOffsetY + lineIndex * viewHeight) / scrollOffset;

                    g.setColor(0x909090);
                    g.drawLine(viewWidth - scrollBarWidth, topOffset, viewWidth - scrollBarWidth, topOffset + viewHeight);
                    g.fillRect(viewWidth - scrollBarWidth + 2, thumbPos + topOffset, scrollBarWidth - 3, thumbSize);
                }
            }
        }

        // Bars are drawn last so they cover any content shifted under them.
        ScreenDecor.drawTitleBar(g, this, host.getWidth());
        ScreenDecor.drawSoftKeys(g, this, host.getWidth(), host.getHeight());
    }

    /**
     * Returns the cached primary or neighbour image, drawing it first from the given row when that
     * cache is empty. A cached image is returned even when the indexes differ, so callers clear
     * the cache whenever they change them.
     */
    private final Image renderPage(int pageIndex, int lineIndex, boolean isPrimary) {
        Image cached = isPrimary ? pageImage : nextPageImage;

        if (cached == null) {
            Font currentFont;
            int x;
            ScreenDecor page = (ScreenDecor)pages.elementAt(pageIndex);
            TextRow row = (TextRow)page.items.elementAt(lineIndex);
            Graphics g;

            if (isPrimary) {
                pageImage = Image.createImage(viewWidth, viewHeight);
                g = pageImage.getGraphics();
            } else {
                nextPageImage = Image.createImage(viewWidth, viewHeight);
                g = nextPageImage.getGraphics();
            }

            g.setColor(backColor);
            g.fillRect(0, 0, viewWidth, viewHeight);

            // Pages with a scroll bar get its divider line here; paint adds the thumb.
            if (page.enabled) {
                g.setColor(0x909090);
                g.drawLine(viewWidth - scrollBarWidth, 0, viewWidth - scrollBarWidth, viewHeight);
            }

            // rowY starts at the row's offset, negative for a line carried over from the previous
            // row.
            int rowY = row.rowY;

            currentFont = row.rowStyle.font;
            g.setFont(currentFont);

            // The line pitch uses the bold font's height, as PageLayouter does, so spans land
            // where layout counted them.
            int lineHeight = boldFont.getHeight();
            // The row style carries the text colour and alignment set by tags.
            g.setColor(row.rowStyle.color);

            // Font, colour and alignment changed by tags carry over to the rest of the row's
            // spans.
            int alignment = row.rowStyle.alignment;
            int elementCount = row.elements.size();

            for (int i = 0; i < elementCount; i++) {
                // Kind 0 is a SwitchWidget text span, 1 is a TextEntry image strip.
                switch (((Widget)row.elements.elementAt(i)).getKind()) {
                    case 0:
                        SwitchWidget switchEl = (SwitchWidget)row.elements.elementAt(i);
                        // Newlines and carriage returns draw as spaces; a span cut mid-word gets a
                        // hyphen.
                        String lineText = text.toString().substring(switchEl.start, switchEl.end).replace('\n', ' ').replace('\r', ' ') + (switchEl.on ? "-" : "");
                        int textWidth = 0;

                        // Spans holding tags are measured first, counting font tags only, then
                        // drawn one character at a time.
                        if (lineText.indexOf('{') != -1) {
                            Font tempFont = currentFont;

                            for (int j = 0; j < lineText.length(); j++) {
                                char ch;

                                switch (ch = lineText.charAt(j)) {
                                    case '{':
                                        int tagEnd = lineText.indexOf("}", j);

                                        if (tagEnd != -1) {
                                            switch (PrefixIndex.indexOfPrefix(lineText.substring(j + 1, tagEnd))) {
                                                case 5:
                                                    tempFont = normalFont;
                                                    break;

                                                case 6:
                                                    tempFont = boldFont;
                                                    break;
                                            }

                                            j = tagEnd;
                                        }

                                        break;

                                    default:
                                        textWidth += tempFont.charWidth(ch);
                                }
                            }

                            // x is fixed before drawing, so an alignment tag inside this span
                            // affects only the spans after it.
                            switch (alignment) {
                                case 0:
                                    x = marginLeft;
                                    break;

                                case 1:
                                    // Centring here uses the usable width between the margins and
                                    // any scroll bar.
                                    x = (viewWidth - marginLeft - marginRight - (page.enabled ? scrollBarWidth : 0) - textWidth) / 2 + marginLeft;
                                    break;

                                case 2:
                                    x = viewWidth - marginRight - (page.enabled ? scrollBarWidth : 0) - textWidth;
                                    break;

                                default:
                                    x = textWidth;
                            }

                            for (int k = 0; k < lineText.length(); k++) {
                                char ch;

                                switch (ch = lineText.charAt(k)) {
                                    case '{':
                                        int tagEnd = lineText.indexOf("}", k);

                                        if (tagEnd != -1) {
                                            switch (PrefixIndex.indexOfPrefix(lineText.substring(k + 1, tagEnd))) {
                                                case 2:
                                                    alignment = 0;
                                                    break;

                                                case 3:
                                                    alignment = 1;
                                                    break;

                                                case 4:
                                                    alignment = 2;
                                                    break;

                                                case 5:
                                                    currentFont = normalFont;
                                                    g.setFont(currentFont);
                                                    break;

                                                case 6:
                                                    currentFont = boldFont;
                                                    g.setFont(currentFont);
                                                    break;

                                                case 7:
                                                    try {
                                                        // The colour is the hex text from the first slash
                                                        // after the brace up to the closing brace; if that
                                                        // fails to parse, the colour stays as it was.
                                                        int colonPos = lineText.indexOf('/', k);
                                                        String colorStr = lineText.substring(colonPos + 1, tagEnd);
                                                        int colorValue = Integer.parseInt(colorStr, 16);
                                                        g.setColor(colorValue);
                                                    } catch (Exception e) {
                                                    }

                                                    break;

                                                default:
                                            }

                                            k = tagEnd;
                                        }

                                        break;

                                    default:
                                        g.drawChar(ch, x, rowY, Graphics.TOP | Graphics.LEFT);
                                        x += currentFont.charWidth(ch);
                                }
                            }
                        } else {
                            // Widget has no embedded tags, handle alignment
                            switch (alignment) {
                                case 0:
                                    g.drawString(lineText, marginLeft, rowY, Graphics.TOP | Graphics.LEFT);
                                    break;

                                case 1:
                                    // Untagged centring uses half the width left of any scroll
                                    // bar, without the margins.
                                    g.drawString(lineText, (viewWidth - (page.enabled ? scrollBarWidth : 0)) / 2, rowY, Graphics.TOP | Graphics.HCENTER);
                                    break;

                                case 2:
                                    g.drawString(lineText, viewWidth - marginRight - (page.enabled ? scrollBarWidth : 0), rowY, Graphics.TOP | Graphics.RIGHT);
                                    break;

                                default:
                            }
                        }

                        // Each span advances one line pitch, whatever its font.
                        rowY += lineHeight + lineSpacing;
                        break;

                    case 1:
                        TextEntry textEntry = (TextEntry)row.elements.elementAt(i);
                        Image img = ImageCache.getInstance().loadImage(textEntry.imagePath);

                        if (img != null) {
                            // The image is drawn centred and shifted up by imageOffset, so only its
                            // part from that offset downward starts at rowY.
                            g.drawImage(img, viewWidth / 2, rowY - textEntry.imageOffset, Graphics.TOP | Graphics.HCENTER);
                            rowY += img.getHeight() - textEntry.imageOffset;
                        }
                }
            }
        }

        return isPrimary ? pageImage : nextPageImage;
    }

    /**
     * Moves to a page's first row and clears the primary cache; clearing the neighbour cache is
     * left to the caller.
     */
    public final void setPageIndex(int index) {
        this.lineIndex = 0;
        this.pageIndex = index;
        this.pageImage = null;
    }

    /**
     * Changes the row and clears the primary cache.
     */
    private void setLineIndex(int index) {
        this.lineIndex = index;
        this.pageImage = null;
    }

    /**
     * Event 1000 records the touch start, 1002 is a drag and 1003 a release; drags and releases
     * are ignored while an animation thread runs.
     */
    public final void handlePointer(int eventType, int x, int y) {
        int dragDeltaY;
        int dragDeltaX;

        if (eventType == 1000) {
            // Pointer pressed
            ScreenDecor.handleSoftKeyTap(this, x, y, host.getWidth(), host.getHeight());
            touchStartX = x;
            touchStartY = y;
        } else if (eventType == 1002) {
            // Pointer dragged
            dragDeltaX = touchStartX - x;
            dragDeltaY = touchStartY - y;

            if (animThread == null) {
                if (animState == -1) {
                    // Nothing is chosen until a move passes 10 pixels; horizontal is tested first,
                    // so a diagonal drag changes pages.
                    int threshold = 10;

                    if (dragDeltaX < -threshold) {
                        // Drag to the right — go to PREVIOUS page
                        if (pageIndex > 0) {
                            // Dragging right switches to the previous page at once and places it
                            // off-screen left by the touch start: start 50 and width 240 give
                            // -190, and later moves slide it with the finger.
                            setPageIndex(--pageIndex);
                            this.dragOffsetX = touchStartX - viewWidth;
                        }
                        this.animState = 1;
                        this.nextPageImage = null;
                    } else if (dragDeltaX > threshold) {
                        // Drag to the left — go to NEXT page
                        this.animState = 0;
                        this.nextPageImage = null;
                    } else if (!pagingMode) {
                        if (dragDeltaY < -threshold) {
                            this.animState = 3;
                            this.nextPageImage = null;
                        } else if (dragDeltaY > threshold) {
                            this.animState = 2;
                            this.nextPageImage = null;
                        }
                    }
                } else {
                    int pageHeight;

                    if (!(this.animState == 0 || this.animState == 1)) {
                        // dragOffsetY follows the finger; each drag event adds the motion since
                        // the previous one.
                        dragOffsetY -= lastTouchY - y;
                        // Crossing the top or bottom edge swaps in the neighbouring row and shifts
                        // the offset by a full view height, so the picture stays the same: at
                        // -viewHeight the next row is already shown at 0.
                        if (dragOffsetY >= 0 && lineIndex > 0) {
                            dragOffsetY = -viewHeight;
                            this.nextPageImage = null;
                            setLineIndex(--lineIndex);
                        } else if (dragOffsetY <= -viewHeight) {
                            pageHeight = ((ScreenDecor)pages.elementAt(pageIndex)).items.size();
                            if (lineIndex + 1 < pageHeight) {
                                dragOffsetY = 0;
                                this.nextPageImage = null;
                                setLineIndex(++lineIndex);
                            }
                        }
                    } else {
                        // Horizontal drags slide the page with the finger.
                        dragOffsetX -= lastTouchX - x;
                    }

                    host.repaint();
                }

                lastTouchX = x;
                lastTouchY = y;
            }
        } else if (eventType == 1003) {
            // Pointer released (1003)
            if (animThread == null) {
                // A horizontal drag always ends by starting a ScrollThread, with the vertical
                // offset cleared.
                if (animState == 0 || animState == 1) {
                    dragOffsetY = 0;
                    animThread = new ScrollThread(this);
                    animThread.start();
                } else if ((dragOffsetY <= 0 || lineIndex != 0) && (dragOffsetY >= 0 ||
                        lineIndex + 1 != ((ScreenDecor)pages.elementAt(pageIndex)).items.size())) {
                    animState = -1;
                } else {
                    animThread = new ScrollThread(this);
                    animThread.start();
                }
            }

            lastTouchX = 0;
            lastTouchY = 0;
        }
    }

    /**
     * Only event types 1000 and 1001 are handled, and only while no animation thread runs. Game
     * actions UP, LEFT, RIGHT and DOWN and keys '2', '4', '6', '8' map to line or page steps.
     */
    public void handleKey(int key, int gameAction) {
        if (key == 1000 || key == 1001) {
            // Any handled key event clears animRunning, even while an animation runs.
            animRunning = false;

            if (animThread == null) {
                switch (gameAction) {
                    case Canvas.UP:
                    case Canvas.KEY_NUM2:
                        if (!pagingMode) {
                            // Go to PREVIOUS line
                            animState = 4;
                            // Previous line: a positive target of one line pitch.
                            flingTargetY = boldFont.getHeight() + lineSpacing;
                        } else {
                            // Go to PREVIOUS page
                            if (pageIndex > 0) {
                                setPageIndex(--pageIndex);
                                dragOffsetX = -viewWidth;
                                flingTargetX = -viewWidth;
                            } else {
                                flingTargetX = -viewWidth;
                                dragOffsetX = 0;
                            }
                            animState = 7;
                            this.nextPageImage = null;
                            dragOffsetY = 0;
                        }
                        break;

                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:  // PREVIOUS page
                        // Both previous-page paths set the same values: the new page starts at
                        // -viewWidth, or stays at 0 on the first page, with target -viewWidth.
                        if (pageIndex > 0) {
                            setPageIndex(--pageIndex);
                            dragOffsetX = -viewWidth;
                            flingTargetX = -viewWidth;
                        } else {
                            flingTargetX = -viewWidth;
                            dragOffsetX = 0;
                        }
                        animState = 7;
                        this.nextPageImage = null;
                        dragOffsetY = 0;
                        break;

                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:  // NEXT page
                        // Next page keeps the current page in place with a target of viewWidth;
                        // the page index is not changed here.
                        animState = 6;
                        flingTargetX = viewWidth;
                        this.nextPageImage = null;
                        dragOffsetY = 0;
                        dragOffsetX = 0;
                        break;

                    case Canvas.DOWN:
                    case Canvas.KEY_NUM8:
                        if (!pagingMode) {
                            // Go to NEXT line
                            animState = 5;
                            // Next line: a negative target of one line pitch.
                            flingTargetY = -(boldFont.getHeight() + lineSpacing);
                        } else {
                            // Go to NEXT page
                            animState = 6;
                            flingTargetX = viewWidth;
                            this.nextPageImage = null;
                            dragOffsetY = 0;
                            dragOffsetX = 0;
                        }
                        break;
                }

                // Only a nonzero fling target, set by a mapped key above, starts an animation; any
                // other key returns the state to idle. No old target is left here: ScrollAnimator
                // sets both back to 0 before it clears animThread.
                if (flingTargetX != 0 || flingTargetY != 0) {
                    animThread = new ScrollAnimator(this);
                    animThread.start();
                } else {
                    animState = -1;
                }
            }
        }
    }

    /**
     * The static accessors below read or change a Scroller's private animation state; the add,
     * subtract and set forms return the new value.
     */
    static boolean isRunning(Scroller s) {
        return s.animRunning;
    }

    static boolean setRunning(Scroller s, boolean running) {
        return s.animRunning = running;
    }

    static int getPhase(Scroller s) {
        return s.animState;
    }

    static int setPhase(Scroller s, int phase) {
        return s.animState = phase;
    }

    /**
     * The velocity accessors read and change flingTargetX and flingTargetY.
     */
    static int getVelocityX(Scroller s) {
        return s.flingTargetX;
    }

    static int addVelocityX(Scroller s, int amount) {
        return s.flingTargetX += amount;
    }

    static int subtractVelocityX(Scroller s, int amount) {
        return s.flingTargetX -= amount;
    }

    static int setVelocityX(Scroller s, int velocity) {
        return s.flingTargetX = velocity;
    }

    static int getVelocityY(Scroller s) {
        return s.flingTargetY;
    }

    static int addVelocityY(Scroller s, int amount) {
        return s.flingTargetY += amount;
    }

    static int subtractVelocityY(Scroller s, int amount) {
        return s.flingTargetY -= amount;
    }

    static int setVelocityY(Scroller s, int velocity) {
        return s.flingTargetY = velocity;
    }

    static int getOffsetX(Scroller s) {
        return s.dragOffsetX;
    }

    static int subtractOffsetX(Scroller s, int amount) {
        return s.dragOffsetX -= amount;
    }

    static int addOffsetX(Scroller s, int amount) {
        return s.dragOffsetX += amount;
    }

    static int setOffsetX(Scroller s, int offset) {
        return s.dragOffsetX = offset;
    }

    static int getOffsetY(Scroller s) {
        return s.dragOffsetY;
    }

    static int setOffsetY(Scroller s, int offset) {
        return s.dragOffsetY = offset;
    }

    static int addOffsetY(Scroller s, int amount) {
        return s.dragOffsetY += amount;
    }

    static int subtractOffsetY(Scroller s, int amount) {
        return s.dragOffsetY -= amount;
    }

    static int getItemIndex(Scroller s) {
        return s.lineIndex;
    }

    /**
     * Goes through setLineIndex, so it also clears the primary cache.
     */
    static void setItemIndex(Scroller s, int index) {
        s.setLineIndex(index);
    }

    /**
     * Neighbouring indexes are returned without checking them against the page or row counts.
     */
    static int nextItemIndex(Scroller s) {
        return s.lineIndex + 1;
    }

    static int previousItemIndex(Scroller s) {
        return s.lineIndex - 1;
    }

    static int getPageIndex(Scroller s) {
        return s.pageIndex;
    }

    static int nextPageIndex(Scroller s) {
        return s.pageIndex + 1;
    }

    /**
     * Only the neighbour cache is set here.
     */
    static Image setCachedImage(Scroller s, Image image) {
        return s.nextPageImage = image;
    }

    static Navigator getCanvas(Scroller s) {
        return s.host;
    }

    /**
     * Sets animThread to null whatever thread is passed, which lets input start new motion again.
     */
    static Thread clearAnimator(Scroller s, Thread thread) {
        return s.animThread = null;
    }
}
