/*
 * Full-screen canvas that hosts one current screen. It paints that screen, maps raw key codes to
 * the program's codes, and forwards key and pointer events. Its own thread calls repaint every
 * frameDelay (80) ms. Each press records the screen that was current at that moment. Later events
 * reach a screen only if it is still that recorded screen, so a screen switched in during a
 * gesture gets nothing until its next press.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class MainCanvas extends Canvas implements Runnable {
    private Screen currentScreen = null;
    private Screen activeScreen;
    private boolean running;
    /**
     * Minimum milliseconds between repaint requests in run.
     */
    private short frameDelay;

    private int canvasWidth;
    private int canvasHeight;

    private long lastKeyTime = 0L;

    public MainCanvas() {
	setFullScreenMode(true);
	canvasWidth = super.getWidth();
	canvasHeight = super.getHeight();
	frameDelay = 80;
	(new Thread(this)).start();
    }

    protected void paint(Graphics g) {
	setFullScreenMode(true);
	// The size is refreshed on every paint from the larger of the canvas size and the clip.
	// getWidth and getHeight return these cached values.
	canvasWidth = Math.max(super.getWidth(), g.getClipWidth());
	canvasHeight = Math.max(super.getHeight(), g.getClipHeight());

	if (this.currentScreen != null) {
	    this.currentScreen.paint(g);
	}
    }

    public final void setScreen(Screen screen) {
	this.currentScreen = screen;
	repaint();
    }

    public int getWidth() {
	return canvasWidth;
    }

    public int getHeight() {
	return canvasHeight;
    }

    private int translateKey(int keycode) {
	// Soft-key codes are matched only when the code is not mapped to a direction or fire key. This
	// keeps a raw code shared with the joystick from being read as a soft key.
	final boolean usesDirectKeys = getKeyCode(UP) != keycode
		&& getKeyCode(DOWN) != keycode && getKeyCode(LEFT) != keycode
		&& getKeyCode(RIGHT) != keycode
		&& getKeyCode(FIRE) != keycode;

	int translatedKeycode;

	if (usesDirectKeys
		&& (keycode == -6
			|| keycode == -202
			|| keycode == -21
			|| keycode == 21
			|| (keycode == -1 && getKeyCode(UP) != Canvas.KEY_NUM2) || keycode == 105)) {
	    // Left soft key
	    translatedKeycode = 1004;
	} else if (usesDirectKeys
		&& (keycode == -7
			|| keycode == -203
			|| keycode == -22
			|| keycode == 22
			|| (keycode == -4 && getKeyCode(DOWN) != Canvas.KEY_NUM8) || keycode == 106)) {
	    // Right soft key
	    translatedKeycode = 1006;
	} else {
	    // A digit key that is also a game key keeps its digit code, and other keys become the game
	    // action. For example, KEY_NUM2 stays KEY_NUM2 while the joystick up becomes Canvas.UP, so
	    // screens can tell them apart.
	    switch (getGameAction(keycode)) {
	    case Canvas.LEFT:
		translatedKeycode = keycode != Canvas.KEY_NUM4 ? Canvas.LEFT
			: Canvas.KEY_NUM4;
		break;
	    case Canvas.RIGHT:
		translatedKeycode = keycode != Canvas.KEY_NUM6 ? Canvas.RIGHT
			: Canvas.KEY_NUM6;
		break;
	    case Canvas.UP:
		translatedKeycode = keycode != Canvas.KEY_NUM2 ? Canvas.UP
			: Canvas.KEY_NUM2;
		break;
	    case Canvas.DOWN:
		translatedKeycode = keycode != Canvas.KEY_NUM8 ? Canvas.DOWN
			: Canvas.KEY_NUM8;
		break;
	    case Canvas.FIRE:
		translatedKeycode = keycode != Canvas.KEY_NUM5 ? Canvas.FIRE
			: Canvas.KEY_NUM5;
		break;
	    default:
		translatedKeycode = keycode;
	    }
	}

	return translatedKeycode;
    }

    // Event types: 1000 = press, 1001 = repeat, 1002 = drag, 1003 = release
    private void dispatchKey(int actionType, int translatedKeycode) {
	// An event is dropped when the current screen changed after the press that started it.
	if (this.currentScreen != null && this.activeScreen == this.currentScreen) {
	    this.currentScreen.handleKey(actionType, translatedKeycode);
	}
    }

    protected void keyPressed(int keycode) {
	keycode = translateKey(keycode);

	// A left soft key within 500 ms of the last handled press is ignored. An ignored press does
	// not move lastKeyTime.
	if (keycode == 1004
		&& System.currentTimeMillis() - lastKeyTime <= 500)
	    return;

	activeScreen = currentScreen;
	dispatchKey(1000, keycode);
	lastKeyTime = System.currentTimeMillis();
    }

    protected void keyReleased(int keycode) {
	dispatchKey(1003, translateKey(keycode));
    }

    protected void keyRepeated(int keycode) {
	dispatchKey(1001, translateKey(keycode));
    }

    private void dispatchPointer(int actionType, int pointerX, int pointerY) {
	if (this.currentScreen != null && this.activeScreen == this.currentScreen) {
	    this.currentScreen.handlePointer(actionType, pointerX, pointerY);
	}
    }

    protected void pointerDragged(int pointerX, int pointerY) {
	dispatchPointer(1002, pointerX, pointerY);
    }

    protected void pointerPressed(int pointerX, int pointerY) {
	activeScreen = currentScreen;
	dispatchPointer(1000, pointerX, pointerY);
    }

    protected void pointerReleased(int pointerX, int pointerY) {
	dispatchPointer(1003, pointerX, pointerY);
    }

    /**
     * The loop waits out the remaining frame time after each repaint. It loops around sleep
     * because sleep may return early or throw.
     */
    public void run() {
	for (running = true; running;) {
	    long start = System.currentTimeMillis();

	    repaint();

	    long elapsed;
	    while ((elapsed = System.currentTimeMillis() - start) < frameDelay) {
		try {
		    Thread.sleep(frameDelay - elapsed);
		} catch (Exception e) {
		}
	    }
	}
    }
}
