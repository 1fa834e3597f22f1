package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.Navigator;
import com.Spray;

/** The program starts: logo on white, title on dark grey, then the wall with its four buttons. */
public class StartTest {
    @Test
    public void splashShowsLogoThenTitleThenTheWall() throws Exception {
        final Spray midlet = Host.start(240, 400, new File("target/fs-start"));
        // Waits for a first frame before reading any pixel, then for the logo colour at the
        // centre.
        Host.await("logo on white", () -> Host.screen.frame != null && Host.pixel(120, 200) == 0x3060C0);
        assertEquals(0xFFFFFF, Host.pixel(5, 5));
        // About 30 frames of 50 ms each, without any input.
        Host.await("title on dark grey", () -> Host.pixel(120, 200) == 0xC03030);
        assertEquals(0x333333, Host.pixel(5, 5));
        Host.await("wall", () -> Host.current(midlet) instanceof Navigator);
        Navigator navigator = (Navigator) Host.current(midlet);
        // A few frames pass before the wall and its buttons are checked.
        Host.frames(3);
        assertSame(navigator.getMenu(), Host.screenOf(navigator));
        // The wall colour fills the drawing area; the buttons show the brush and the bottle.
        assertEquals(0x4D2205, Host.pixel(30, 50));
        assertEquals(0xC0C0C0, Host.pixel(30, 370));
        assertEquals(0xFF0000, Host.pixel(90, 380));

        // A key press, then a tap, skip each phase of a new splash, which shows the same wall.
        SplashCanvas splash = new SplashCanvas(midlet);
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(splash);
        Host.await("logo", () -> Host.pixel(120, 200) == 0x3060C0);
        // The splash is called directly while holding Host.screen. The key press skips the logo,
        // and the tap later skips the title.
        synchronized (Host.screen) { splash.keyPressed(-1); }
        Host.await("title", () -> Host.pixel(120, 200) == 0xC03030);
        synchronized (Host.screen) { splash.pointerPressed(10, 10); }
        // The splash ends on the existing navigator, not a new one.
        Host.await("wall", () -> Host.current(midlet) == navigator);
    }
}
