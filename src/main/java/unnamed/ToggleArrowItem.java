/*
 * Paints a menu cell with a black fill, a gradient and a right-edge divider, then centres one of
 * two arrow labels. The scene's mirrored flag is read on each paint, so the arrow follows the
 * scene's state at the next repaint.
 */
package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

final class ToggleArrowItem extends ColorItem {
   private final GameScene menu;

   ToggleArrowItem(GameScene scene, String label) {
      super(null);
      this.menu = scene;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(this.getX(), this.getY(), this.getWidth() + 1, this.getHeight() + 1);
      GraphicsUtil.fillGradient(g, this.getX(), this.getY(), this.getWidth(),
              this.getHeight() / 2, true, 0x505050, 0, 1.0);
      g.setColor(0x202020);
      g.drawLine(this.getX() + this.getWidth(), this.getY(),
              this.getX() + this.getWidth(), this.getY() + this.getHeight());
      g.setColor(0x909090);
      g.setFont(GraphicsUtil.regularFont);
      // Shows "=>" when the scene is mirrored and "<=" otherwise, vertically centred by the
      // half-font-height offset.
      g.drawString(this.menu.mirrored ? "=>" : "<=",
              this.getX() + this.getWidth() / 2,
              this.getY() + this.getHeight() / 2 + g.getFont().getHeight() / 2,
              Graphics.BOTTOM | Graphics.HCENTER);
   }
}
