/*
 * Top-level menu. After the base list handles a key, a select press maps the highlighted index to
 * an action: open the texture or colour menus, open the save form, open help or about, or end the
 * MIDlet. Back pops the current screen. Index 2 opens the save form with no owning browser and a
 * fixed Graphics folder.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import com.MenuTypes;
import com.Navigator;

public final class MainMenu extends ItemListMenu {

    private final Navigator app;

    public MainMenu( Navigator app ) {
        super( "Главное меню", MenuTypes.MAIN_MENU, null, (byte) 0, app );

        this.app = app;

        setRightSoftKey( "Назад" );
    }

    public final void handleKey( int type, int key ) {
        super.handleKey( type, key );

        switch ( type ) {
        case 1000:
            switch ( key ) {
            // FIRE, 5 and 1007 all select the highlighted item.
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
            case 1007: // select
                // Indices outside 0 to 5, including a -1 result, match no case and do nothing.
                switch ( findSelectedIndex() ) {

                case 0  : // Выбор текстур
                    app.pushScreen( new TextureMenu( app )      ); 
                    break;
                case 1  : // выбор цвета 
                    app.pushScreen( new ColorPalette( app )     ); 
                    break;
                case 2  : // сохранить результат
                    // The save form is shown with app.show, not pushed like the other screens; its
                    // back command returns through app.showSelf.
                    app.show( new ImageSaveForm( app, null, "file:///Graphics/"  ) );
                    break;
                case 3  : // Помощь
                    app.pushScreen( new HelpScreen( app )       ); 
                    break;
                case 4  : // о программе
                    app.pushScreen( new AboutScreen( app )      ); 
                    break;
                case 5  : // выйти
                    // notifyDestroyed tells the platform that the MIDlet has ended.
                    app.getMidlet().notifyDestroyed();           
                }
                break;
            case 1006: // back
                app.popScreen();
            }
        }
    }
}
