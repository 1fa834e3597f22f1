/*
 * Exercises the list menus on one emulator shared by all tests of the class. Before each test the
 * Navigator is popped back to the wall and the menu button is tapped, so every test starts on the
 * main menu. Tests run in name order, which keeps z_exitEndsTheMidlet, the one that ends the
 * MIDlet, last. Keys, taps and drags go through Host, and results are checked on the screen stack,
 * scroll state or screen pixels.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.Navigator;
import com.Spray;

/** The list menus, opened from the wall's menu button on a 240x400 device. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * The colour the wall is expected to show at the sampled pixels.
     */
    static final int WALL = 0x4D2205;
    static Navigator nav;
    static GameScene scene;

    @BeforeClass
    public static void start() throws Exception {
        nav = Host.wall(240, 400, new File("target/fs-menu"));
        // The wall screen that popTo returns to before every test.
        scene = nav.getMenu();
    }

    @Before
    public void openMainMenu() throws Exception {
        nav.popTo(scene);
        Host.frames(1);
        // Taps the wall's menu button, opening the main menu.
        Host.tap(nav, 210, 370);
    }

    static ItemListMenu menu() throws Exception {
        return (ItemListMenu) Host.screenOf(nav);
    }

    static int rowY(int i) throws Exception {
        return Host.rowY(menu(), i);
    }

    /** A tap highlights a row; a tap on the highlighted row opens it. */
    static void choose(int row) throws Exception {
        if (menu().getSelectedIndex() != row) {
            Host.tap(nav, 120, rowY(row));
        }
        Host.tap(nav, 120, rowY(row));
    }

    @Test
    public void a_keysMoveTheHighlightAndOpenTheItem() throws Exception {
        ItemListMenu main = menu();
        // DOWN and the 8 key each move the highlight down once, from row 0 to row 2.
        Host.key(nav, nav.getKeyCode(Canvas.DOWN));
        Host.key(nav, Canvas.KEY_NUM8);
        assertEquals(2, main.getSelectedIndex());
        // UP and the 2 key each move it back up, to row 0.
        Host.key(nav, nav.getKeyCode(Canvas.UP));
        Host.key(nav, Canvas.KEY_NUM2);
        assertEquals(0, main.getSelectedIndex());
        // FIRE opens the highlighted row 0, the texture menu.
        Host.key(nav, nav.getKeyCode(Canvas.FIRE));
        assertTrue(Host.screenOf(nav) instanceof TextureMenu);
        Host.key(nav, -7);
        assertSame(main, Host.screenOf(nav));
        // The 5 key also opens the highlighted row.
        Host.key(nav, Canvas.KEY_NUM5);
        assertTrue(Host.screenOf(nav) instanceof TextureMenu);
        Host.key(nav, -7);
        // A tap on another row only highlights it; a second tap opens it.
        Host.tap(nav, 120, rowY(3));
        assertEquals(3, main.getSelectedIndex());
        assertSame(main, Host.screenOf(nav));
        Host.tap(nav, 120, rowY(3));
        assertTrue(Host.screenOf(nav) instanceof HelpScreen);
        Host.key(nav, -7);
        assertSame(main, Host.screenOf(nav));
        // The right soft key, here a tap on "Назад", goes back to the wall.
        Host.press(nav, 230, 395);
        Host.release(nav, 230, 395);
        assertSame(scene, Host.screenOf(nav));
    }

    @Test
    public void b_dragScrollsAndTheFlingSettlesInsideTheEnds() throws Exception {
        choose(1);
        ItemListMenu colours = menu();
        assertTrue(colours instanceof ColorPalette);
        // Furthest scroll offset: the height of all rows plus title and soft key bars, less the
        // screen height; drawSoftKeys' return value is taken as the soft key bar height.
        int max = colours.size() * ItemListMenu.getItemHeight() + ScreenDecor.drawTitleBar(null, colours, 0)
                + ScreenDecor.drawSoftKeys(null, colours, 0, 0) - nav.getHeight();
        assertTrue(max > 0);
        // Drags 200 pixels up, so the list is released already scrolled past 100.
        Host.drag(nav, 120, 300, 120, 100);
        int released = ItemListMenu.getScrollOffset(colours);
        assertTrue("dragged " + released, released > 100);
        int furthest = released;
        // Follows the fling for up to about 5 seconds, while it still has speed or its animation
        // thread is running, recording the furthest offset.
        for (int i = 0; i < 500 && (ItemListMenu.getFlingSpeed(colours) != 0 || Host.field(colours, "animThread") != null); i++) {
            furthest = Math.max(furthest, ItemListMenu.getScrollOffset(colours));
            Thread.sleep(10);
        }
        assertTrue("fling carried on", furthest > released);
        // The fling stops exactly at the bottom end, not beyond it.
        assertEquals(max, ItemListMenu.getScrollOffset(colours));
        // Pulled down past the top, it springs back to 0.
        Host.drag(nav, 120, 100, 120, 390);
        Host.await("settled", () -> Host.field(colours, "animThread") == null);
        assertEquals(0, ItemListMenu.getScrollOffset(colours));
        assertSame(colours, Host.screenOf(nav));
    }

    @Test
    public void c_textureMenuShowsThumbnailsAndPutsThePatternOverTheWall() throws Exception {
        choose(0);
        assertTrue(Host.screenOf(nav) instanceof TextureMenu);
        assertNotNull(menu().getItemImage(1));
        assertEquals(WALL, Host.pixel(10, rowY(1) - 5)); // pattern 1 thumbnail on the wall colour
        choose(0); // no texture
        assertSame(scene, Host.screenOf(nav));
        assertEquals(WALL, Host.pixel(10, 100)); // on a brick line before
        Host.tap(nav, 210, 370);
        choose(0);
        choose(2); // pattern 2: a line on every 12th column
        assertSame(scene, Host.screenOf(nav));
        // With pattern 2 on, column 18 still shows the wall while column 12 carries the pattern's
        // line.
        assertEquals(WALL, Host.pixel(18, 100));
        assertNotEquals(WALL, Host.pixel(12, 100));
        Host.tap(nav, 210, 370);
        choose(0);
        Host.key(nav, -7); // back: nothing chosen
        assertTrue(Host.screenOf(nav) instanceof MainMenu);
    }

    @Test
    public void d_colourMenuFloodsTheWallAndKeepsTheOldOneForTheSwap() throws Exception {
        choose(1);
        choose(1); // white
        assertSame(scene, Host.screenOf(nav));
        assertEquals(0xFFFFFF, Host.pixel(18, 100));
        // The button at x 150 brings back the previous wall colour.
        Host.tap(nav, 150, 370);
        assertEquals(WALL, Host.pixel(18, 100));
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Spray);
        // Row 5 of the main menu is Exit.
        choose(5);
        Host.await("destroyed", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Spray));
    }
}
