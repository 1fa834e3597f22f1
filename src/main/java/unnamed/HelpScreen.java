/*
 * Shows a fixed Russian help text in a scrolling view; pressing the "Назад" right soft key leaves
 * the screen.
 */
package unnamed;

import com.GraphicsUtil;
import com.Navigator;

public final class HelpScreen extends Scroller {
    private final Navigator navigator;

    public HelpScreen(Navigator navigator) {
	super(
		navigator,
		"Помощь",
		new StringBuffer("Для пользования программой необходимо выбрать толшину и цвет спрея, потом любую стену, далее все зависит от вашего умения рисовать."),
		GraphicsUtil.regularFont, 0, 0xffffff, false);
	this.navigator = navigator;

	setRightSoftKey("Назад");
    }

    public final void handleKey(int type, int keycode) {
	// The key goes to the scroller first, so scrolling still works on this screen.
	super.handleKey(type, keycode);
	if (type == 1000) {
	    switch (keycode) {
	    case 1006:
		navigator.popScreen();
		break;

	    default:
	    }
	}
    }
}
