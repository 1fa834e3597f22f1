/*
 * Shows a fixed Russian about text in a scrolling view with a "Назад" soft key, and leaves the
 * screen when that key is pressed.
 */
package unnamed;

import com.GraphicsUtil;
import com.Navigator;

public final class AboutScreen extends Scroller {
    private final Navigator navigator;

    public AboutScreen(Navigator navigator) {
	super(
		navigator,
		"О программе",
		new StringBuffer("Портирование на samsung s5230,s5233t и перевод на русский от PORTER.    Заходите на www.content.example там вы найдете контент для s5230 на любой вкус и цвет."),
		GraphicsUtil.regularFont, 0, 0xffffff, false);
	this.navigator = navigator;

	setRightSoftKey("Назад");
    }

    public final void handleKey(int type, int keycode) {
	// The scroller handles every key first, so scrolling keeps working here; only then is the
	// right soft key (1006) checked on a press.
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
