/*
 * Drives the save path end to end on a 240x400 device whose files live under target/fs-save: a
 * stroke is sprayed, the main menu's third row opens the save form, and each test checks the
 * alert, the screen that follows and what lands on disk. The tests run in name order on one shared
 * Navigator, so b and c start from whatever screen the earlier test left. Test b also relies on
 * test a having written the only file in Graphics.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.Navigator;

/** Saving the wall as a JPEG through the main menu's "save" item. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
    static final File ROOT = new File("target/fs-save");
    static Navigator nav;

    @BeforeClass
    public static void start() throws Exception {
        // Creating Graphics and deleting an Image01.jpg left by an earlier run makes sure test a
        // reads a fresh file and test b counts exactly one entry.
        new File(ROOT, "Graphics").mkdirs();
        new File(ROOT, "Graphics/Image01.jpg").delete();
        nav = Host.wall(240, 400, ROOT);
    }

    static Displayable current() {
        return Display.getDisplay(nav.getMidlet()).getCurrent();
    }

    /**
     * A save leaves the main menu on top, so openForm first goes back to the wall and then taps
     * the menu button at the bottom right.
     */
    static ImageSaveForm openForm() throws Exception {
        if (Host.screenOf(nav) instanceof MainMenu) {
            Host.key(nav, -7); // back to the wall from the menu an earlier save left on top
        }
        Host.tap(nav, 210, 370);
        ItemListMenu main = (ItemListMenu) Host.screenOf(nav);
        // The same row is tapped twice, as the other tests also do when they open an entry from
        // this menu.
        Host.tap(nav, 120, Host.rowY(main, 2));
        Host.tap(nav, 120, Host.rowY(main, 2));
        // The form is read from the Display rather than the Navigator, since it replaces the
        // navigator as the current Displayable.
        return (ImageSaveForm) current();
    }

    static void command(ImageSaveForm form, boolean save) {
        // Calls commandAction directly with the form's own save or back command, with no key press
        // involved.
        form.commandAction(save ? ImageSaveForm.getSaveCommand(form) : ImageSaveForm.getBackCommand(form), form);
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8, 16) one at a time and allows 16 levels
     * each to absorb JPEG loss; for example, 0x4D2205 against 0x50200A differs by 3, 2 and 5 and
     * passes.
     */
    static void assertColour(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int d = (expected >> shift & 0xFF) - (actual >> shift & 0xFF);
            assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), Math.abs(d) <= 16);
        }
    }

    @Test
    public void a_saveWritesTheWallAsJpegAndReturnsToTheMainMenu() throws Exception {
        // A horizontal stroke at y=150 gives the saved picture the brush colour that is checked at
        // (110,150).
        Host.drag(nav, 30, 150, 210, 150);
        ImageSaveForm form = openForm();
        assertEquals("Image01", ImageSaveForm.getNameField(form).getString());
        command(form, true);
        Host.await("saved alert", () -> current() instanceof Alert);
        assertEquals("Ваша картинка сохранена!", ((Alert) current()).getString());
        Host.dismiss((Alert) current());
        Host.await("navigator", () -> current() == nav);
        assertTrue(Host.screenOf(nav) instanceof MainMenu);

        // The file is 240 by 340, which is the 400 px screen without the 60 px button row.
        BufferedImage saved = ImageIO.read(new File(ROOT, "Graphics/Image01.jpg"));
        assertEquals(240, saved.getWidth());
        assertEquals(340, saved.getHeight());
        // The saved picture is what the wall renders: colour, strokes and the texture over them.
        javax.microedition.lcdui.Image rendered = nav.getMenu().renderImage();
        int[] expected = new int[240 * 340];
        rendered.getRGB(expected, 0, 240, 0, 0, 240, 340);
        long error = 0;
        for (int i = 0; i < expected.length; i++) {
            int actual = saved.getRGB(i % 240, i / 240);
            for (int shift = 0; shift <= 16; shift += 8) {
                error += Math.abs((expected[i] >> shift & 0xFF) - (actual >> shift & 0xFF));
            }
        }
        // The error sums per-channel differences over all 81600 pixels, so the bound 4*3*81600
        // keeps the mean difference below 4 levels per channel.
        assertTrue("mean error " + error / (3.0 * expected.length), error < 4 * 3 * expected.length);
        // (30,60) lies well away from the stroke, so it should still show the wall colour.
        assertColour(0x4D2205, saved.getRGB(30, 60) & 0xFFFFFF);
        assertColour(0xFF0000, saved.getRGB(110, 150) & 0xFFFFFF);
        assertTrue((saved.getRGB(30, 17) >> 16 & 0xFF) < 0x44); // a texture line over the wall
    }

    @Test
    public void b_aShortNameIsRefusedAndBackReturnsToTheMainMenu() throws Exception {
        ImageSaveForm form = openForm();
        ImageSaveForm.getNameField(form).setString(" ab ");
        command(form, true);
        Host.await("alert", () -> current() instanceof Alert);
        assertSame(AlertType.ERROR, ((Alert) current()).getType());
        // Letting three frames pass gives a late write time to appear before the folder is
        // checked.
        Host.frames(3);
        assertFalse(new File(ROOT, "Graphics/ab.jpg").exists());
        // The one entry is Image01.jpg from test a.
        assertEquals(1, new File(ROOT, "Graphics").list().length);
        Host.dismiss((Alert) current());
        Host.await("form", () -> current() == form);
        command(form, false);
        Host.await("navigator", () -> current() == nav);
        assertTrue(Host.screenOf(nav) instanceof MainMenu);
    }

    @Test
    public void c_aFolderThatCannotBeWrittenGivesTheFormBack() throws Exception {
        // The form is built directly with a root that does not exist under ROOT, bypassing the
        // menu.
        ImageSaveForm form = new ImageSaveForm(nav, null, "file:///NoSuchRoot/");
        ImageSaveForm.getNameField(form).setString("Picture");
        nav.show(form);
        command(form, true);
        Host.await("error alert", () -> current() instanceof Alert);
        assertEquals("Ошибка сохранения", ((Alert) current()).getString());
        // During the save the form's items change, so the test waits until the name field is again
        // its only item.
        Host.await("form restored", () -> form.size() == 1 && form.get(0) == ImageSaveForm.getNameField(form));
        Host.dismiss((Alert) current());
        Host.await("form", () -> current() == form);
        assertFalse(new File(ROOT, "NoSuchRoot").exists());
    }

}
