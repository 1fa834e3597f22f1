/*
 * Drives the file browser through a full round on a 240x400 device. Folders are set up under ROOT,
 * the browser is pushed on the Navigator, and the test waits for each listing before asserting its
 * rows, since the browser fills them asynchronously. It opens folders and ".." by tapping rows,
 * saves an image through ImageSaveForm into the open folder, checks that the file exists and the
 * listing reloads, and closes the browser with the right soft key.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import com.Navigator;

/** The file browser on the emulator's file system: roots Graphics/ and Photos/. */
public class FileBrowserTest {
    /**
     * Passed to Host.wall as the emulator's file system root, so Graphics/ and Photos/ show up as
     * roots.
     */
    static final File ROOT = new File("target/fs-browser");
    static Navigator nav;

    static Displayable current() {
        return Display.getDisplay(nav.getMidlet()).getCurrent();
    }

    /**
     * Joins the row texts with single spaces, e.g. ".. Trip/ a.txt".
     */
    static String items(FileBrowser b) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < b.size(); i++) s.append(i == 0 ? "" : " ").append(b.getItemText(i));
        return s.toString();
    }

    static void open(final FileBrowser b, String name) throws Exception {
        // Finds the row by splitting items on spaces, so names containing a space cannot be
        // matched here.
        int row = java.util.Arrays.asList(items(b).split(" ")).indexOf(name);
        assertTrue(name + " in " + items(b), row >= 0);
        // A row that is not yet highlighted needs one tap to select it before the tap that opens
        // it.
        if (b.getSelectedIndex() != row) Host.tap(nav, 120, Host.rowY(b, row));
        Host.tap(nav, 120, Host.rowY(b, row));
    }

    @Test
    public void browsesFoldersSavesIntoOneAndCloses() throws Exception {
        new File(ROOT, "Graphics").mkdirs();
        new File(ROOT, "Photos/Trip").mkdirs();
        // Removing an earlier run's Pic.jpg keeps Photos/ at three rows until the save adds the
        // fourth.
        new File(ROOT, "Photos/Pic.jpg").delete();
        new FileOutputStream(new File(ROOT, "Photos/a.txt")).close();
        nav = Host.wall(240, 400, ROOT);

        final FileBrowser b = new FileBrowser(nav);
        nav.pushScreen(b);
        // Both roots are listed in either order, as the following pattern allows.
        Host.await("roots", () -> b.size() == 2);
        assertTrue(items(b), items(b).matches("(Graphics/ Photos/|Photos/ Graphics/)"));

        open(b, "Photos/");
        Host.await("Photos/", () -> b.size() == 3);
        assertEquals(".. Trip/ a.txt", items(b));
        open(b, "Trip/");
        Host.await("Trip/", () -> b.size() == 1);
        open(b, "..");
        Host.await("Photos/ again", () -> b.size() == 3);
        open(b, "..");
        Host.await("roots again", () -> b.size() == 2 && !items(b).startsWith(".."));

        open(b, "Photos/");
        Host.await("Photos/", () -> b.size() == 3);
        Thread.sleep(600); // the left soft key is not taken again within 500 ms
        // The left soft key opens the save form for the folder being shown.
        Host.key(nav, -6);
        Host.await("save form", () -> current() instanceof ImageSaveForm);
        ImageSaveForm form = (ImageSaveForm) current();
        ImageSaveForm.getNameField(form).setString("Pic");
        form.commandAction(ImageSaveForm.getSaveCommand(form), form);
        Host.await("saved alert", () -> current() instanceof Alert);
        assertTrue(new File(ROOT, "Photos/Pic.jpg").length() > 0);
        // After the save the browser lists the new file, giving ".." Trip/, a.txt and Pic.jpg.
        Host.await("reloaded", () -> b.size() == 4);
        assertTrue(items(b), items(b).matches("\\.\\. Trip/ (a.txt Pic.jpg|Pic.jpg a.txt)"));
        Host.dismiss((Alert) current());
        Host.await("browser", () -> current() == nav);
        assertSame(b, Host.screenOf(nav));

        // The right soft key closes the browser and returns to the Navigator's menu screen.
        Host.key(nav, -7);
        assertSame(nav.getMenu(), Host.screenOf(nav));
    }
}
