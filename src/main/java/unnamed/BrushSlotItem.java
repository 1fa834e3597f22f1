package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Menu cell showing brush number index.
 */
final class BrushSlotItem extends MenuItem {
   private final int index;
   private final GameScene menu;

   BrushSlotItem(GameScene scene, String label, int slot) {
      super(null);
      this.menu = scene;
      this.index = slot;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(this.getItemX(), this.getItemY(), this.getItemWidth() + 1, this.getItemHeight() + 1);
      GraphicsUtil.fillShaded(g, this.getItemX(), this.getItemY(), this.getItemWidth(),
              this.getItemHeight() / 2, true, 0x505050, 0, 1.0);
      g.setColor(0x202020);
      // The divider sits one pixel inside the cell here, unlike the other menu items.
      g.drawLine(this.getItemX() + this.getItemWidth() - 1, this.getItemY(),
              this.getItemX() + this.getItemWidth() - 1, this.getItemY() + this.getItemHeight());
      g.drawImage(GameScene.getImageBank(this.menu).getBrush(this.index),
              this.getItemX() + this.getItemWidth() / 2, this.getItemY() + this.getItemHeight() / 2,
              Graphics.HCENTER | Graphics.VCENTER);
   }
}
