package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Menu cell showing the brush for the scene's current tile column.
 */
final class BrushSelectItem extends MenuItem {
   private final GameScene menu;

   BrushSelectItem(GameScene scene, String label) {
      super(null);
      this.menu = scene;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      // The +1 covers the edge pixel where the divider line is drawn.
      g.fillRect(this.getItemX(), this.getItemY(), this.getItemWidth() + 1, this.getItemHeight() + 1);
      // The top half gets a gradient over the black base.
      GraphicsUtil.fillShaded(g, this.getItemX(), this.getItemY(), this.getItemWidth(),
              this.getItemHeight() / 2, true, 0x505050, 0x0, 1.0);
      g.setColor(0x202020);
      g.drawLine(this.getItemX() + this.getItemWidth(), this.getItemY(),
              this.getItemX() + this.getItemWidth(), this.getItemY() + this.getItemHeight());
      g.drawImage(GameScene.getImageBank(this.menu).getBrush(GameScene.getTileCol(this.menu)),
              this.getItemX() + this.getItemWidth() / 2, this.getItemY() + this.getItemHeight() / 2,
              Graphics.HCENTER | Graphics.VCENTER);
   }
}
