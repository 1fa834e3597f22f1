/*
 * Paints a menu cell with a black fill, a gradient over the top half and a right-edge divider,
 * then a fixed grey text label centred in it.
 */
package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

final class MenuButtonItem extends ColorItem {
   MenuButtonItem(GameScene scene, String label) {
      super(null);
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(this.getX(), this.getY(), this.getWidth() + 1, this.getHeight() + 1);
      GraphicsUtil.fillGradient(g, this.getX(), this.getY(), this.getWidth(),
              this.getHeight() / 2, true, 0x505050, 0x0, 1.0);
      g.setColor(0x202020);
      g.drawLine(this.getX() + this.getWidth(), this.getY(),
              this.getX() + this.getWidth(), this.getY() + this.getHeight());
      g.setColor(0x909090);
      g.setFont(GraphicsUtil.regularFont);
      // Anchoring the bottom of the text half a font height below the middle centres the text
      // vertically.
      g.drawString("Меню", this.getX() + this.getWidth() / 2,
              this.getY() + this.getHeight() / 2 + g.getFont().getHeight() / 2,
              Graphics.BOTTOM | Graphics.HCENTER);
   }
}
