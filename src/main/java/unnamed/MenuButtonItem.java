package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Menu cell labelled with a fixed menu caption.
 */
final class MenuButtonItem extends MenuItem {
   MenuButtonItem(GameScene scene, String label) {
      super(null);
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(this.getItemX(), this.getItemY(), this.getItemWidth() + 1, this.getItemHeight() + 1);
      GraphicsUtil.fillShaded(g, this.getItemX(), this.getItemY(), this.getItemWidth(),
              this.getItemHeight() / 2, true, 0x505050, 0x0, 1.0);
      g.setColor(0x202020);
      g.drawLine(this.getItemX() + this.getItemWidth(), this.getItemY(),
              this.getItemX() + this.getItemWidth(), this.getItemY() + this.getItemHeight());
      g.setColor(0x909090);
      g.setFont(GraphicsUtil.font);
      // BOTTOM anchor at center plus half the font height centres the text vertically.
      g.drawString("Меню", this.getItemX() + this.getItemWidth() / 2,
              this.getItemY() + this.getItemHeight() / 2 + g.getFont().getHeight() / 2,
              Graphics.BOTTOM | Graphics.HCENTER);
   }
}
