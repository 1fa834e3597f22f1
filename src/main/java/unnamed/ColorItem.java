/*
 * Abstract titled item: subclasses supply paint(Graphics), and toString returns the title passed
 * to the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ColorItem extends Bounds {

    private String  title;

    public ColorItem( String t ) {
        title  = t;
    }

    public abstract void paint( Graphics g );

    public String toString() {
        return title;
    }
}
