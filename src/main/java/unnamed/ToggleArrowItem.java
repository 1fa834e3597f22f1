package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Menu cell whose arrow shows the scene's mirrored flag.
 */
final class ToggleArrowItem extends MenuItem {
   private final GameScene menu;

   ToggleArrowItem(GameScene scene, String label) {
      super(null);
      this.menu = scene;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(this.getItemX(), this.getItemY(), this.getItemWidth() + 1, this.getItemHeight() + 1);
      GraphicsUtil.fillShaded(g, this.getItemX(), this.getItemY(), this.getItemWidth(),
              this.getItemHeight() / 2, true, 0x505050, 0, 1.0);
      g.setColor(0x202020);
      g.drawLine(this.getItemX() + this.getItemWidth(), this.getItemY(),
              this.getItemX() + this.getItemWidth(), this.getItemY() + this.getItemHeight());
      g.setColor(0x909090);
      g.setFont(GraphicsUtil.font);
      // Right arrow when mirrored, left otherwise; centred vertically with the BOTTOM anchor
      // offset.
      g.drawString(this.menu.mirrored ? "=>" : "<=",
              this.getItemX() + this.getItemWidth() / 2,
              this.getItemY() + this.getItemHeight() / 2 + g.getFont().getHeight() / 2,
              Graphics.BOTTOM | Graphics.HCENTER);
   }
}
