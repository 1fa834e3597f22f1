/*
 * Runs com.Spray inside MicroEmulator with a headless display and lets tests drive it. start
 * builds an EmulatorContext around the shared Phone, registers the file system with a given root
 * and launches the MIDlet; wall then gets past the splash and waits for the Navigator. Phone
 * paints each repaint request into an offscreen image that pixel reads back. Pointer and key
 * helpers synchronize on that same Phone, so an input event never runs while a repaint is
 * painting, and sleep for whole frames afterwards. field and screenOf read private state by
 * reflection for assertions.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import com.Navigator;
import com.Spray;

/**
 * Test helper: starts com.Spray in MicroEmulator without a window, the way the emulator's own
 * headless launcher sets the device up, with the file system root in a folder of the test's.
 */
final class Host {
    /** The phone's screen: each repaint request paints the current displayable into frame. */
    static final class Phone implements DisplayComponent {
        /**
         * Set by start when the context creates its J2SEDeviceDisplay; repaintRequest needs it
         * before the first repaint.
         */
        DeviceDisplay display;
        BufferedImage frame;

        /**
         * Synchronized on the Phone, the same lock the input helpers take, so painting and event
         * handling do not interleave.
         */
        public synchronized void repaintRequest(int x, int y, int w, int h) {
            if (frame == null) {
                // Created on the first repaint, at the display's full size, and reused afterwards.
                frame = new BufferedImage(display.getFullWidth(), display.getFullHeight(), BufferedImage.TYPE_INT_RGB);
            }
            Graphics2D g = frame.createGraphics();
            ((J2SEDeviceDisplay) display).paintDisplayable(g, x, y, w, h);
            g.dispose();
        }

        public synchronized int pixel(int x, int y) {
            // Drops the alpha byte so results compare with plain 0xRRGGBB values such as 0xFFFFFF.
            return frame.getRGB(x, y) & 0xFFFFFF;
        }

        public void addDisplayRepaintListener(DisplayRepaintListener l) { }
        public void removeDisplayRepaintListener(DisplayRepaintListener l) { }
        public MutableImage getDisplayImage() { return null; }
    }

    /**
     * One Phone serves every test in the JVM; start rebinds its display each time.
     */
    static final Phone screen = new Phone();

    static Spray start(int width, int height, File fsRoot) {
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = screen;
            private final InputMethod inputMethod = new J2SEInputMethod();
            // Hands the new device display to the Phone in the same step, so repaints go through
            // this context's display.
            private final DeviceDisplay deviceDisplay = screen.display = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) {
                // Resources are loaded through the class of the MIDlet running at the time of the
                // call.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            public boolean platformRequest(String url) { return false; }
        };
        Common emulator = new Common(context);
        Map fs = new HashMap();
        fs.put("fsRoot", fsRoot.getAbsolutePath());
        // Points the emulator's file system at fsRoot, so file URLs inside the MIDlet map to that
        // folder.
        emulator.registerImplementation("org.microemu.cldc.file.FileSystem", fs, false);
        // Keeps the record store in memory and sizes a resizable device to the width and height
        // asked for.
        emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", "" + width, "" + height, "com.Spray"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        emulator.initMIDlet(true);
        // The current MIDlet is the Spray that initMIDlet has just started.
        return (Spray) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet, skips the splash with two key presses and waits for the wall. */
    static Navigator wall(int width, int height, File fsRoot) throws Exception {
        final Spray midlet = start(width, height, fsRoot);
        await("splash", () -> current(midlet) instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) current(midlet);
        // Both presses happen under the Phone lock, so no repaint runs between them.
        synchronized (screen) {
            splash.keyPressed(-1);
            splash.keyPressed(-1);
        }
        await("wall", () -> current(midlet) instanceof Navigator);
        Navigator navigator = (Navigator) current(midlet);
        // Gives the wall a few frames to paint before tests read pixels.
        frames(3);
        return navigator;
    }

    static Displayable current(Spray midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 8 seconds, then fails with what it was waiting for.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Lets the canvas's own repaint thread paint a few frames (80 ms each). */
    static void frames(int n) throws InterruptedException {
        // 90 ms per frame leaves a margin over the 80 ms repaint period.
        Thread.sleep(90L * n);
    }

    static int pixel(int x, int y) {
        return screen.pixel(x, y);
    }

    static void press(MainCanvas c, int x, int y) {
        synchronized (screen) { c.pointerPressed(x, y); }
    }

    static void release(MainCanvas c, int x, int y) {
        synchronized (screen) { c.pointerReleased(x, y); }
    }

    /**
     * The tests pass the Navigator here as the canvas.
     */
    static void tap(MainCanvas c, int x, int y) throws InterruptedException {
        press(c, x, y);
        release(c, x, y);
        frames(2);
    }

    /** Presses, moves in 10 steps one frame apart, and lifts at the end point. */
    static void drag(MainCanvas c, int x1, int y1, int x2, int y2) throws InterruptedException {
        press(c, x1, y1);
        for (int i = 1; i <= 10; i++) {
            // Each step moves a tenth of the distance: a drag from y 300 to 100 passes 280, 260,
            // ..., 100.
            synchronized (screen) { c.pointerDragged(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10); }
            Thread.sleep(20);
        }
        release(c, x2, y2);
        frames(2);
    }

    /** A key press and release, as the device sends it (-6 and -7 are the soft keys). */
    static void key(MainCanvas c, int keyCode) throws InterruptedException {
        synchronized (screen) {
            c.keyPressed(keyCode);
            c.keyReleased(keyCode);
        }
        frames(1);
    }

    /** The user's OK on an alert: its default listener shows what was current before it. */
    static void dismiss(Alert alert) throws Exception {
        // Reads the static defaultListener field of the emulator's Alert class, hence get(null)
        // below.
        Field listener = Alert.class.getDeclaredField("defaultListener");
        listener.setAccessible(true);
        ((CommandListener) listener.get(null)).commandAction(Alert.DISMISS_COMMAND, alert);
    }

    /** Middle of row i of a list on screen. */
    static int rowY(ItemListMenu m, int i) {
        // Takes drawTitleBar's return value as the title bar height. For instance, with a title
        // height of 30, rows 40 high and scroll 0, row 2 is centred at 30 + 80 + 20 = 130.
        return ScreenDecor.drawTitleBar(null, m, 0) + i * ItemListMenu.getItemHeight()
                + ItemListMenu.getItemHeight() / 2 - ItemListMenu.getScrollOffset(m);
    }

    static Screen screenOf(Navigator navigator) throws Exception {
        // Reads the Navigator's private currentScreen, the screen it is showing.
        return (Screen) field(navigator, "currentScreen");
    }

    static Object field(Object o, String name) throws Exception {
        // Searches each class from the object's own up to Object, because the field may be
        // declared in a superclass.
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // Only when no class up the chain declares the field does the lookup fail.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
