package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.Navigator;

/**
 * The wall on a 240x400 device: 60 px buttons along the bottom (brush, bottle, swap, menu), the
 * pickers just above them, the brick texture (lines on every 20th row and column) over the wall.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WallTest {
    static final int WALL = 0x4D2205, RED = 0xFF0000, GREEN = 0x00C000, GREY = 0xC0C0C0;
    static Navigator nav;
    static GameScene scene;

    /**
     * Tests share one wall and run in name order. Each relies on the brush, colour and strokes the
     * earlier ones left.
     */
    @BeforeClass
    public static void start() throws Exception {
        nav = Host.wall(240, 400, new File("target/fs-wall"));
        scene = nav.getMenu();
    }

    @Test
    public void a_dragSpraysAlongTheWholePathUnderTheTexture() throws Exception {
        Host.drag(nav, 30, 50, 210, 50);
        // Every 20 px along the 180 px stroke, both on the path and 8 px above it.
        for (int x = 30; x <= 210; x += 20) {
            assertEquals("x=" + x, RED, Host.pixel(x, 50));
            assertEquals("x=" + x, RED, Host.pixel(x, 42));
        }
        // The default spray is 20 px: 20 px off the path the wall shows.
        assertEquals(WALL, Host.pixel(110, 70));
        // A texture line crossing the stroke is darkened, not covered.
        int line = Host.pixel(110, 40);
        // Red strictly between 0x40 and 0xFF: the texture line is neither bare nor fully painted
        // over.
        assertTrue(Integer.toHexString(line), (line >> 16) > 0x40 && (line >> 16) < 0xFF);
    }

    @Test
    public void b_brushPickerSetsTheSizeAndClosesOnAnyTap() throws Exception {
        Host.tap(nav, 30, 370);
        // x = 150 falls in the third 60 px tile of the picker row.
        assertEquals(GREY, Host.pixel(150, 309)); // the 40 px brush in the third tile
        Host.tap(nav, 150, 309);
        assertEquals(WALL, Host.pixel(150, 309));
        assertEquals(GREY, Host.pixel(12, 370)); // the button now shows the 40 px brush
        Host.drag(nav, 30, 150, 210, 150);
        // With the 40 px brush, 18 px above the path is painted and 25 px below is not.
        assertEquals(RED, Host.pixel(110, 132));
        assertEquals(WALL, Host.pixel(110, 175));

        Host.tap(nav, 30, 370);
        assertEquals(GREY, Host.pixel(30, 309));
        Host.tap(nav, 110, 250); // outside the tiles: closes, paints nothing
        assertEquals(WALL, Host.pixel(30, 309));
        assertEquals(WALL, Host.pixel(110, 250));
        assertEquals(GREY, Host.pixel(12, 370));
    }

    @Test
    public void c_bottlePickerSetsTheColour() throws Exception {
        Host.tap(nav, 90, 370);
        // x = 210 is the fourth 60 px column, and y = 249 the first bottle row.
        assertEquals(GREEN, Host.pixel(210, 249)); // fourth bottle, first row
        Host.tap(nav, 210, 249);
        assertEquals(WALL, Host.pixel(210, 249));
        assertEquals(GREEN, Host.pixel(90, 380));
        Host.drag(nav, 30, 250, 210, 250);
        assertEquals(GREEN, Host.pixel(110, 250));
    }

    @Test
    public void d_swapButtonTradesTheWallWithItsCopyFromBeforeTheLastStroke() throws Exception {
        // Relies on the green stroke painted in test c.
        assertEquals(GREEN, Host.pixel(110, 250));
        Host.tap(nav, 150, 370);
        // One swap restores the wall from before the green stroke, while the red strokes from
        // earlier stay.
        assertEquals(WALL, Host.pixel(110, 250));
        assertEquals(RED, Host.pixel(110, 150)); // earlier strokes stay
        assertFalse(scene.mirrored);
        Host.tap(nav, 150, 370);
        assertEquals(GREEN, Host.pixel(110, 250));
        assertTrue(scene.mirrored);
    }

    @Test
    public void e_menuButtonOpensTheMainMenuAndBackReturns() throws Exception {
        Host.tap(nav, 210, 370);
        assertTrue(Host.screenOf(nav) instanceof MainMenu);
        Host.key(nav, -7);
        assertSame(scene, Host.screenOf(nav));
    }
}
