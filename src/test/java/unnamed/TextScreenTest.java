/*
 * Tests the Scroller text viewer on a 240x400 device, both as the Help and About screens and as
 * Scrollers built directly from text. All tests share one Navigator and run in name order. open
 * returns to the wall before pushing a Scroller, so each test starts the same way whatever the
 * last one left. settle waits for the private animThread field to become null. position and view
 * read the scroll state and a pixel band, so a test can compare the screen before and after a
 * move. The tests cover wrapping, the title and soft key, animated key and drag moves, one-line
 * steps, page breaks, and row breaks after tags.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.GraphicsUtil;
import com.Navigator;

/** Help and About, and the Scroller under them, on a 240x400 device. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TextScreenTest {
    static Navigator nav;

    @BeforeClass
    public static void start() throws Exception {
        nav = Host.wall(240, 400, new File("target/fs-text"));
    }

    static Scroller open(Scroller s) throws Exception {
        nav.popTo(nav.getMenu());
        nav.pushScreen(s);
        // Two frames let the pushed screen draw before any pixel is read.
        Host.frames(2);
        return s;
    }

    static void settle(final Scroller s) throws Exception {
        // A null animThread means no animation is running; the two later frames let the final
        // position reach the screen.
        Host.await("animation end", () -> Host.field(s, "animThread") == null);
        Host.frames(2);
    }

    /** Position of the view down the current page, in pixels. */
    static int position(Scroller s) {
        // Combines the item index and offset; for example, with viewHeight 300, item 1 and offset
        // 0 this gives 300, and with item 0 and offset -17 it gives 17.
        return s.viewHeight * Scroller.getItemIndex(s) - Scroller.getOffsetY(s);
    }

    static int[] view() {
        int[] px = new int[240 * 300];
        // Pixels are read row by row starting at y=30, so index i maps to (i%240, 30+i/240); for
        // example, 241 is (1,31).
        for (int i = 0; i < px.length; i++) px[i] = Host.pixel(i % 240, 30 + i / 240);
        return px;
    }

    @Test
    public void a_helpAndAboutShowWrappedTextAndGoBack() throws Exception {
        nav.popTo(nav.getMenu());
        Host.tap(nav, 210, 370);
        MainMenu main = (MainMenu) Host.screenOf(nav);
        for (int row = 3; row <= 4; row++) {
            Host.tap(nav, 120, Host.rowY(main, row));
            Host.tap(nav, 120, Host.rowY(main, row));
            Scroller s = (Scroller) Host.screenOf(nav);
            assertEquals(row == 3 ? "Помощь" : "О программе", s.getTitle());
            // The returned y is where the title bar ends, and the pixel there must be the white
            // line.
            int top = ScreenDecor.drawTitleBar(null, s, 0);
            assertEquals(0xFFFFFF, Host.pixel(120, top)); // the line under the title
            int white = 0, lastRow = 0;
            for (int y = top + 1; y < 300; y++) {
                for (int x = 0; x < 240; x++) {
                    int p = Host.pixel(x, y);
                    // Requiring blue to equal red allows only grey or black, so any coloured pixel
                    // fails.
                    assertTrue(p == 0 || (p & 0xFF) == (p >> 16)); // grey levels on black only
                    if (p == 0xFFFFFF) { white++; lastRow = y; }
                }
            }
            // Several lines of text: the words wrap within the width.
            assertTrue(white > 200);
            // The last white row must lie more than three bold line heights below the title, so
            // the text has wrapped onto several lines.
            assertTrue(lastRow > top + 3 * GraphicsUtil.boldFont.getHeight());
            assertEquals("Назад", s.getRightSoftKey());
            Host.tap(nav, 230, 395); // the right soft key
            assertSame(main, Host.screenOf(nav));
        }
    }

    @Test
    public void b_keysAndDragsAnimateAndEndWithTheTextInPlace() throws Exception {
        final Scroller help = open(new HelpScreen(nav));
        int[] before = view();
        int[] keys = {'2', '8', '4', '6'};
        for (int i = 0; i < keys.length; i++) {
            synchronized (Host.screen) {
                nav.keyPressed(keys[i]);
            }
            boolean moved = false;
            // Polls while the animation runs, records whether any offset became non-zero, and
            // fails if the animation lasts over 8 seconds.
            long end = System.currentTimeMillis() + 8000;
            while (Host.field(help, "animThread") != null) {
                moved |= Scroller.getOffsetX(help) != 0 || Scroller.getOffsetY(help) != 0;
                assertTrue("animation ended after " + (char) keys[i], System.currentTimeMillis() < end);
            }
            assertTrue("moved after " + (char) keys[i], moved);
            settle(help);
            // The help text fits one view, so every move has to settle back to exactly the same
            // pixels.
            assertArrayEquals("after " + (char) keys[i], before, view());
        }
        // Four drags across the middle: leftward, rightward, upward and downward.
        int[][] drags = {{200, 200, 40, 200}, {40, 200, 200, 200}, {120, 300, 120, 100}, {120, 100, 120, 300}};
        for (int i = 0; i < drags.length; i++) {
            Host.drag(nav, drags[i][0], drags[i][1], drags[i][2], drags[i][3]);
            settle(help);
            assertArrayEquals("after drag " + i, before, view());
            // A phase of -1 is what the Scroller holds once it has settled.
            assertEquals(-1, Scroller.getPhase(help));
        }
        Host.key(nav, -7);
        assertTrue(Host.screenOf(nav) instanceof GameScene);
    }

    @Test
    public void c_longTextScrollsALineAtATimeAndByDrags() throws Exception {
        StringBuffer text = new StringBuffer();
        // Sixty lines make one page much taller than the view.
        for (int i = 0; i < 60; i++) text.append("Line ").append(i).append(" of a text longer than the view.\n");
        Scroller s = open(new Scroller(nav, "Long", text, GraphicsUtil.regularFont, 0, 0xFFFFFF, false));
        assertEquals(1, s.pages.size());
        assertTrue(((ScreenDecor) s.pages.elementAt(0)).items.size() > 2);
        // One key step is a bold line height plus one, so a 16 px font gives 17, 34, 17 and 0.
        int line = GraphicsUtil.boldFont.getHeight() + 1;
        int[] keys = {'8', '8', '2', '2'};
        int[] expected = {line, 2 * line, line, 0};
        for (int i = 0; i < keys.length; i++) {
            Host.key(nav, keys[i]);
            settle(s);
            assertEquals("after key " + i, expected[i], position(s));
        }
        Host.drag(nav, 120, 350, 120, 50);
        settle(s);
        int dragged = position(s);
        // A 300 px drag must move the view by more than 200 px but no more than 300 px.
        assertTrue("dragged " + dragged, dragged > 200 && dragged <= 300);
        Host.drag(nav, 120, 50, 120, 350);
        // The second downward drag pushes past the top, and the view must come back to 0.
        Host.drag(nav, 120, 50, 120, 350); // past the top: bounces back
        settle(s);
        assertEquals(0, position(s));
    }

    @Test
    public void d_pageBreakTurnsToTheNextPageAndBack() throws Exception {
        // The {np/} tag splits the text into two pages.
        Scroller s = open(new Scroller(nav, "Pages", new StringBuffer("First page.{np/}Second page."),
                GraphicsUtil.regularFont, 0, 0xFFFFFF, false));
        assertEquals(2, s.pages.size());
        Host.key(nav, '6');
        settle(s);
        assertEquals(1, Scroller.getPageIndex(s));
        Host.key(nav, '6'); // the last page bounces
        settle(s);
        assertEquals(1, Scroller.getPageIndex(s));
        assertEquals(0, Scroller.getOffsetX(s));
        Host.key(nav, '4');
        settle(s);
        assertEquals(0, Scroller.getPageIndex(s));
        assertEquals(0, Scroller.getOffsetX(s));
        Host.drag(nav, 220, 200, 20, 200); // a swipe left turns forward
        settle(s);
        assertEquals(1, Scroller.getPageIndex(s));
        Host.drag(nav, 20, 200, 220, 200); // and right, back
        settle(s);
        assertEquals(0, Scroller.getPageIndex(s));
        assertEquals(0, Scroller.getOffsetX(s));
    }

    @Test
    public void e_rowBreaksAfterATagLoseNoCharacter() throws Exception {
        // A 52-letter run with no space forces row breaks inside it, right after each kind of tag.
        String run = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
        String[] texts = {"Word{fb/}" + run, "ab{image//Res/logo.png}" + run};
        for (int t = 0; t < texts.length; t++) {
            Scroller s = open(new Scroller(nav, "Tags", new StringBuffer(texts[t]), GraphicsUtil.regularFont, 0, 0xFFFFFF, false));
            StringBuffer shown = new StringBuffer();
            TextRow row = (TextRow) ((ScreenDecor) s.pages.elementAt(0)).items.elementAt(0);
            for (int i = 0; i < row.elements.size(); i++) {
                if (row.elements.elementAt(i) instanceof SwitchWidget) {
                    SwitchWidget span = (SwitchWidget) row.elements.elementAt(i);
                    // Each span's start and end index the source text, so joining the spans with
                    // the tags removed must give back the whole text, with no character lost or
                    // repeated at a break.
                    shown.append(texts[t].substring(span.start, span.end).replaceAll("\\{[^}]*\\}", ""));
                }
            }
            assertTrue("rows wrapped", row.elements.size() > 2);
            assertEquals(texts[t].replaceAll("\\{[^}]*\\}", ""), shown.toString());
        }
    }
}
