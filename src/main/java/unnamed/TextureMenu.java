/*
 * Texture-choice menu. The constructor builds four thumbnails, each filled with the main menu's
 * current colour with one cached pattern drawn on top. These go on items 1 to 4, and item 0 keeps
 * no thumbnail. On select, item n above 0 sets pattern n-1 as the main menu background, and item 0
 * clears it; either way the app then returns to the main menu. Back pops this screen.
 */
package unnamed;

import com.MenuTypes;
import com.Navigator;
import com.ImageCache;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextureMenu extends ItemListMenu {

    private final Navigator app;
    private final ImageCache textures;

    public TextureMenu( Navigator app ) {
        super( "Выбор текстур", MenuTypes.TEXTURE_MENU, null, (byte) 0, app );

        this.app = app;

        textures = ImageCache.getInstance();


        // Create thumbnail images to use in the menu
        final int color = this.app.getMenu().getColor();
        // Pattern i goes on item i+1, so item 0 stays free for the no-texture choice.
        for ( int i = 0; i < 4 ; i++ ) {
            final Image icon = Image.createImage( getItemHeight() - 5, getItemHeight() - 5 );

            Graphics g = icon.getGraphics();

            // Painting the current background colour first shows each pattern as it would look
            // over that colour.
            g.setColor( color );
            g.fillRect( 0, 0, icon.getWidth(), icon.getHeight() );
            g.drawImage( textures.getPattern(i), 0, 0, Graphics.TOP | Graphics.LEFT );

            setItemImage( i + 1, icon );
        }

        setRightSoftKey( "Назад" );
    }

    public final void handleKey( int type, int key ) {
        super.handleKey( type, key );

        switch ( type ) {
        case 1000:
            switch ( key ) {
            case Canvas.KEY_NUM5:
            case 1007: // select
                int selection = findSelectedIndex();
                // A -1 result is skipped, so nothing changes when no item is selected.
                if ( selection != -1 ) {
                    // Item 0 means "no texture"
                    app.getMenu().setBackground(  selection > 0  ?  textures.getPattern( selection - 1 )  :  null  );
                    app.popTo( app.getMenu() );
                }
                break;
            case 1006: // back
                app.popScreen();
            }
        }
    }
}
