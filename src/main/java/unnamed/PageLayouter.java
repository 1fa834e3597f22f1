/*
 * Lays out the Scroller's brace-tagged text once, at construction, into the Scroller's pages
 * vector. Each page is a ScreenDecor holding TextRow entries, and each row holds SwitchWidget text
 * spans (start and end indexes into the text plus a hyphen flag) and TextEntry image strips.
 * layoutText scans the text one character at a time, tracking pixel width since the last break
 * point and acting on tags. breakRow closes a line, adds its span and decides whether a row or
 * page is full. When text overflows a page that reserves no scroll bar in scroll mode, or an image
 * strip fills such a page, the scan rewinds to the page start and lays the page out again with the
 * scroll bar's width reserved; because breakRow moves scanIndex, the scan loop resumes from
 * wherever it leaves it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PageLayouter {
    /**
     * The Scroller whose text, fonts, sizes and margins drive the layout and whose pages vector
     * receives each finished page.
     */
    private final Scroller view;
    private ScreenDecor currentPage;
    private TextRow currentRow;
    /**
     * Style as tags have changed it so far in the scan; new rows and pages copy it.
     */
    private FontStyle currentStyle;
    /**
     * Copy of the style at the most recent break, so the start style of the line being scanned;
     * breakRow gives it to a row it opens.
     */
    private FontStyle nextStyle;
    /**
     * Style the current row starts with; a page restart restores currentStyle and nextStyle from
     * it.
     */
    private FontStyle rowStyle;
    /**
     * Text index where the current page begins; set by addPage and used as the rewind point for a
     * restart.
     */
    private int pageStart;
    /**
     * Pixels of the view height already filled on the current row or page.
     */
    private int usedHeight;
    private int lineHeight;
    /**
     * Set when a line is cut mid-word with no break point, so the span is drawn with a trailing
     * hyphen.
     */
    private boolean hasBreak;
    /**
     * Pixel width scanned since the current line began; a newline adds the full view width.
     */
    private short rowWidth;
    /**
     * Text index where the current line's span starts; breakRow moves it past each break, and a
     * restart resets it to pageStart.
     */
    private int pageStartIndex;
    /**
     * Index where the current line may end: a space, a newline, or just past a tag's closing
     * brace; -1 when none has been seen.
     */
    private int lastBreakIndex;
    /**
     * Scan position, kept in a field because breakRow moves it back so the loop resumes at the
     * break.
     */
    private int scanIndex;
    /**
     * True from an opening brace that has a matching closing brace up to that closing brace.
     */
    private boolean inTag;
    /**
     * False during the scan loop and true only afterwards, so inside the loop the restart branches
     * depend on currentPage.enabled alone.
     */
    private boolean reachedEnd;

    public PageLayouter(Scroller view) {
        this.inTag = false;
        this.reachedEnd = false;
        this.view = view;
        this.layoutText(view.text);
    }

    private void layoutText(StringBuffer text) {
        this.currentPage = new ScreenDecor(0);
        this.rowStyle = new FontStyle(this.view.normalFont, this.view.textColor, this.view.backColor, 0);
        this.pageStart = 0;
        this.currentStyle = this.rowStyle.copy();
        this.nextStyle = this.rowStyle.copy();
        this.currentRow = new TextRow(this.rowStyle);
        this.usedHeight = 0;
        this.hasBreak = false;
        this.rowWidth = 0;
        this.pageStartIndex = 0;
        this.lastBreakIndex = -1;
        // Every line uses the bold font's height as its pitch, the same line step
        // Scroller.renderPage uses.
        this.lineHeight = this.view.boldFont.getHeight();
        // Collects the characters between braces; the closing brace hands them to
        // PrefixIndex.indexOfPrefix.
        String tagContent = "";

        int textLength;
        for(this.scanIndex = 0; this.scanIndex < (textLength = text.length()); ++this.scanIndex) {
            char currentChar;
            if (this.inTag) {
                if ((currentChar = text.charAt(this.scanIndex)) == '}') {
                    // The spot just past the closing brace becomes a break point, so a tag can end
                    // a line.
                    this.lastBreakIndex = this.scanIndex + 1;
                    this.inTag = false;
                    // The returned index picks the action: 0 forced break, 2 to 4 alignment, 5 and
                    // 6 font, 1 image, 7 colour; any other index does nothing.
                    switch(PrefixIndex.indexOfPrefix(tagContent)) {
                        case 0 : this.breakRow(true); break;
                        case 2 : this.currentStyle.alignment = 0; break;
                        case 3 : this.currentStyle.alignment = 1; break;
                        case 4 : this.currentStyle.alignment = 2; break;
                        case 5 : this.currentStyle.font = this.view.normalFont; break;
                        case 6 : this.currentStyle.font = this.view.boldFont; break;
                        // Text already on the line is closed as its own line before the image
                        // starts.
                        case 1 : if (this.rowWidth > 0) {  breakRow(false); }
                            // The image path is whatever follows the first slash in the tag; with
                            // no slash, indexOf gives -1 and the whole tag text is used.
                            String href = tagContent.substring(tagContent.indexOf('/') + 1);
                            Image img;
                            if ((img = ImageCache.getInstance().loadImage(href)) != null) {
                                // The image is cut into strips that fill the rest of the current
                                // row, each added as a TextEntry with its offset into the image. A
                                // 300-pixel image with viewHeight 200 and 50 already used gives a
                                // 150-pixel strip at offset 0, a new row, then a 150-pixel strip
                                // at offset 150.
                                for(int imageOffset = 0; imageOffset < img.getHeight(); ) {
                                    int imageStripHeight;
                                    imageStripHeight = Math.min(img.getHeight() - imageOffset, this.view.viewHeight - this.usedHeight);
                                    this.addElement(new TextEntry(href, imageOffset, this.scanIndex - tagContent.length(), this.scanIndex));
                                    imageOffset += imageStripHeight;
                                    if ((this.usedHeight += imageStripHeight) >= this.view.viewHeight) {
                                        // Inside the loop reachedEnd is false, so this rests on
                                        // whether the page already reserves a scroll bar.
                                        if (this.currentPage.enabled || this.reachedEnd) {
                                            // Paging mode ends the whole page; scroll mode ends
                                            // only the row and continues the same page.
                                            if (this.view.pagingMode) {
                                                this.addRow(this.currentRow);
                                                this.addPage(this.currentPage);
                                                this.usedHeight = 0;
                                            } else {
                                                this.addRow(this.currentRow);
                                                this.rowStyle = this.currentStyle.copy();
                                                this.currentRow = new TextRow(this.rowStyle);
                                                this.usedHeight = 0;
                                            }
                                        } else {
                                            // The page filled without a scroll bar: rewind to
                                            // pageStart and lay it out again as enabled, which
                                            // narrows the usable width; the loop's increment
                                            // brings scanIndex back to pageStart.
                                            this.pageStartIndex = this.pageStart;
                                            this.scanIndex = this.pageStart - 1;
                                            this.currentStyle = this.rowStyle.copy();
                                            this.nextStyle = this.rowStyle.copy();
                                            this.currentRow = new TextRow(this.rowStyle);
                                            this.usedHeight = 0;
                                            this.hasBreak = false;
                                            this.rowWidth = 0;
                                            this.lastBreakIndex = -1;
                                            this.inTag = false;
                                            this.currentPage = new ScreenDecor(this.pageStart);
                                            this.currentPage.enabled = true;
                                            // Leaves only the strip loop; the switch then ends at
                                            // the break below.
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 7 :
                            try {
                                // A malformed colour is ignored.
                                this.currentStyle.color = Integer.parseInt(tagContent.substring(tagContent.indexOf('/') + 1), 16);
                            } catch (Exception e) {
                            }
                            break;
                    }
                } else {
                    tagContent = tagContent + currentChar;
                }
            } else {

                switch(currentChar = text.charAt(this.scanIndex)) {

                    case '{':
                        // A brace with no closing brace later in the text is not treated as a tag
                        // and adds no width.
                        if (text.toString().indexOf("}", this.scanIndex) != -1) {
                            this.inTag = true;
                            tagContent = "";
                        }
                        break;
                    case ' ':
                        this.rowWidth = (short)(this.rowWidth + this.currentStyle.font.charWidth(currentChar));
                        // A space is a break point; breakRow leaves it out of both lines.
                        this.lastBreakIndex = this.scanIndex;
                        break;
                    case '\n':
                        this.lastBreakIndex = this.scanIndex;
                        // Adding the whole view width makes the width check below break the line
                        // here.
                        this.rowWidth = (short)(this.rowWidth + this.view.viewWidth);
                        break;
                    default:
                        this.rowWidth = (short)(this.rowWidth + this.currentStyle.font.charWidth(currentChar));

                }

                // Usable width is the view width less both margins and, on a page that reserves a
                // scroll bar, its width; reaching it breaks the line.
                if (this.rowWidth >= this.view.viewWidth - this.view.marginLeft - this.view.marginRight - (this.currentPage.enabled ? this.view.scrollBarWidth : 0)) {
                    this.breakRow(false);
                }
            }
        }

        // From here on breakRow never restarts a page, so the last page keeps the layout it has.
        this.reachedEnd = true;
        // Text left after the last break is closed as a final line ending at the text's end.
        if (this.pageStartIndex <= this.scanIndex) {
            this.lastBreakIndex = textLength;
            this.breakRow(false);
        }

        // A row holding elements is stored and its page published.
        if (!this.currentRow.isEmpty()) {
            this.addRow(this.currentRow);
            this.addPage(this.currentPage);
        }

    }

    /**
     * Ends the current line at lastBreakIndex, records it as a SwitchWidget span, then advances
     * usedHeight, closes the row or page, or restarts the page. It leaves scanIndex so that the
     * loop's increment lands on the next line's first character.
     */
    private final void breakRow(boolean forceBreak) {
        int newHeight;
        // No break point on this line: cut before the current character, which the decrement makes
        // the loop read again, and mark the span for a hyphen; Math.max keeps the span end at
        // least 1.
        if (this.lastBreakIndex == -1) {
            this.lastBreakIndex = Math.max(1, this.scanIndex);
            --this.scanIndex;
            this.hasBreak = true;
        } else {
            this.scanIndex = this.lastBreakIndex;
            // A space or newline at the break is dropped. A break right after a tag's closing brace
            // drops nothing, so the scan steps back and the next row starts at the following
            // character; a forced break steps back below.
            if (!forceBreak && this.scanIndex < this.view.text.length()
                    && " \n".indexOf(this.view.text.charAt(this.scanIndex)) == -1) {
                --this.scanIndex;
            }
        }

        // The span runs from pageStartIndex up to, not including, lastBreakIndex.
        this.addElement(new SwitchWidget(this.pageStartIndex, this.lastBreakIndex, this.hasBreak));
        if (this.view.pagingMode) {
            // Paging mode closes the page when the line after this one would not fit: with
            // viewHeight 100, pitch 13 and 80 used, 80 + 26 exceeds 100 and the page ends.
            if (this.usedHeight + 2 * (this.lineHeight + this.view.lineSpacing) > this.view.viewHeight) {
                this.addRow(this.currentRow);
                this.addPage(this.currentPage);
                this.rowStyle = this.nextStyle.copy();
                this.currentRow = new TextRow(this.rowStyle);
                this.currentRow.rowY = 0;
                newHeight = 0;
            } else {
                newHeight = this.usedHeight + this.lineHeight + this.view.lineSpacing;
            }
        } else if (this.usedHeight + this.lineHeight + this.view.lineSpacing > this.view.viewHeight) {
            // Scroll mode on a page with a scroll bar: the row is closed and a new row starts,
            // carrying the overflow.
            if (this.currentPage.enabled || this.reachedEnd) {
                this.addRow(this.currentRow);
                // newHeight is how far the line reaches into the next row: viewHeight 100, pitch
                // 13 and 95 used give 8, and the new row's rowY of 8 - 13 = -5 draws the same line
                // straddling its top.
                newHeight = this.usedHeight + this.lineHeight + this.view.lineSpacing - this.view.viewHeight;
                this.rowStyle = this.nextStyle.copy();
                this.currentRow = new TextRow(this.rowStyle);
                this.currentRow.rowY = newHeight - (this.lineHeight + this.view.lineSpacing);
                // The same span goes into the new row so the straddling line shows on both rows.
                this.addElement(new SwitchWidget(this.pageStartIndex, this.lastBreakIndex, this.hasBreak));
            } else {
                // The page has no scroll bar yet: rewind and redo it with one, as in the image
                // case; returning skips the bookkeeping below, which this reset already covers.
                this.pageStartIndex = this.pageStart;
                this.scanIndex = this.pageStart - 1;
                this.currentStyle = this.rowStyle.copy();
                this.nextStyle = this.rowStyle.copy();
                this.currentRow = new TextRow(this.rowStyle);
                this.usedHeight = 0;
                this.hasBreak = false;
                this.rowWidth = 0;
                this.lastBreakIndex = -1;
                this.inTag = false;
                this.currentPage = new ScreenDecor(this.pageStart);
                this.currentPage.enabled = true;
                return;
            }
        } else {
            newHeight = this.usedHeight + this.lineHeight + this.view.lineSpacing;
        }

        // The current style becomes the start style of the next line.
        this.nextStyle = this.currentStyle.copy();
        this.usedHeight = newHeight;
        // A forced break also closes the row and page; the decrement puts scanIndex on the closing
        // brace, so the loop resumes just after it.
        if (forceBreak && !this.currentRow.isEmpty()) {
            this.addRow(this.currentRow);
            this.addPage(this.currentPage);
            this.usedHeight = 0;
            --this.scanIndex;
        }

        this.hasBreak = false;
        // The next line's span starts where the loop resumes, one past scanIndex.
        this.pageStartIndex = this.scanIndex + 1;
        this.lastBreakIndex = -1;
        this.rowWidth = 0;
    }

    /**
     * Appends a span or image strip to the current row.
     */
    private final void addElement(Widget el) {
        this.currentRow.elements.addElement(el);
    }

    private final void addRow(TextRow rw) {
        this.currentPage.items.addElement(rw);
    }

    /**
     * Publishes the page to the Scroller and opens a fresh page and row at the scan position,
     * which also becomes the rewind point for a restart.
     */
    private final void addPage(ScreenDecor pg) {
        this.pageStart = this.scanIndex;
        this.view.pages.addElement(pg);
        this.currentPage = new ScreenDecor(this.pageStart);
        this.rowStyle = this.currentStyle.copy();
        this.currentRow = new TextRow(this.rowStyle);
    }
}
