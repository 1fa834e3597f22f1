/*
 * Paints a menu cell for one fixed brush: a black fill, a gradient over the top half, a divider
 * and the brush image at the slot index given to the constructor. Unlike the selected-brush cell,
 * its image does not change with the scene.
 */
package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

final class BrushSlotItem extends ColorItem {
   private final int index;
   private final GameScene menu;

   BrushSlotItem(GameScene scene, String label, int slot) {
      super(null);
      this.menu = scene;
      this.index = slot;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(this.getX(), this.getY(), this.getWidth() + 1, this.getHeight() + 1);
      GraphicsUtil.fillGradient(g, this.getX(), this.getY(), this.getWidth(),
              this.getHeight() / 2, true, 0x505050, 0, 1.0);
      g.setColor(0x202020);
      // The divider sits at x + width - 1, one column inside the cell rather than on its outer
      // edge.
      g.drawLine(this.getX() + this.getWidth() - 1, this.getY(),
              this.getX() + this.getWidth() - 1, this.getY() + this.getHeight());
      g.drawImage(GameScene.getImageBank(this.menu).getBrush(this.index),
              this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2,
              Graphics.HCENTER | Graphics.VCENTER);
   }
}
