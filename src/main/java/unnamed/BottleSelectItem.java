package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Menu cell showing the bottle for the scene's current tile row.
 */
final class BottleSelectItem extends MenuItem {
   private final GameScene menu;

   BottleSelectItem(GameScene scene, String label) {
      super(null);
      this.menu = scene;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(this.getItemX(), this.getItemY(), this.getItemWidth() + 1, this.getItemHeight() + 1);
      GraphicsUtil.fillShaded(g, this.getItemX(), this.getItemY(), this.getItemWidth(),
              this.getItemHeight() / 2, true, 0x505050, 0x0, 1.0);
      g.setColor(0x202020);
      g.drawLine(this.getItemX() + this.getItemWidth(), this.getItemY(),
              this.getItemX() + this.getItemWidth(), this.getItemY() + this.getItemHeight());
      // getBottle returns null for a row outside the frame range.
      g.drawImage(GameScene.getImageBank(this.menu).getBottle(GameScene.getTileRow(this.menu)),
              this.getItemX() + this.getItemWidth() / 2, this.getItemY() + this.getItemHeight() / 2,
              Graphics.HCENTER | Graphics.VCENTER);
   }
}
