/*
 * Colour-choice menu. The constructor paints one square swatch per palette entry and attaches it
 * to the item with the same index. handleKey first passes the key to the base list. On select it
 * applies the chosen palette colour to the app's main menu and returns to it; on back it pops this
 * screen.
 */
package unnamed;

import com.MenuTypes;
import com.Navigator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ColorPalette extends ItemListMenu {

    private final Navigator app;

    public static final int[] palette = { 
        0x000000, 0xFFFFFF, 0x4D2205, 0x660000, 0x430077, 0x313131,
        0x1550,   0xFF9900, 0x265900  
    };

    public ColorPalette( Navigator app ) {
        super( "Background colour:", MenuTypes.COLOR_MENU, null, (byte) 0, app );

        this.app = app;

        for ( int i = 0, length = palette.length ; i < length ; i++ ) {
            // Swatch side is five pixels less than the item height. Index i ties item i to
            // palette[i], so item order must follow the array.
            final Image icon = Image.createImage( getItemHeight() - 5, getItemHeight() - 5 );
            final Graphics g = icon.getGraphics();

            g.setColor( palette[ i ] );
            g.fillRect( 0, 0, icon.getWidth(), icon.getHeight() );
            g.setColor( 0xFFFFFF );
            // drawRect covers one pixel past its given size, so width-1 and height-1 keep the
            // white outline inside the icon.
            g.drawRect( 0, 0, icon.getWidth() - 1, icon.getHeight() - 1 );

            setItemImage( i, icon );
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
                final int selection = findSelectedIndex();
                // Skips the -1 case so palette is never indexed with it.
                if ( selection != -1 ) {
                    app.getMenu().setColor( palette[ selection ] );
                    app.popTo( app.getMenu() );
                }
                break;
            case 1006: // back
                app.popScreen();
            }
        }
    }
}
