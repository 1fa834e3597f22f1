/*
 * Paints a menu cell: a black fill, a grey-to-black gradient over the top half, a dark divider on
 * the right edge, and the scene's current bottle centred. The image is looked up on each paint
 * through GameScene's static accessors, so it follows the scene's choice without being told.
 */
package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Menu cell showing the bottle the scene has chosen.
 */
final class BottleSelectItem extends ColorItem {
   private final GameScene menu;

   BottleSelectItem(GameScene scene, String label) {
      super(null);
      this.menu = scene;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      // The extra pixel of width and height covers the column at x + width where the divider is
      // drawn.
      g.fillRect(this.getX(), this.getY(), this.getWidth() + 1, this.getHeight() + 1);
      GraphicsUtil.fillGradient(g, this.getX(), this.getY(), this.getWidth(),
              this.getHeight() / 2, true, 0x505050, 0x0, 1.0);
      g.setColor(0x202020);
      g.drawLine(this.getX() + this.getWidth(), this.getY(),
              this.getX() + this.getWidth(), this.getY() + this.getHeight());
      g.drawImage(GameScene.getImageBank(this.menu).getBottle(GameScene.getBottleIndex(this.menu)),
              this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2,
              Graphics.HCENTER | Graphics.VCENTER);
   }
}
