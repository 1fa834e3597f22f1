package unnamed;

import com.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

final class ScrollBar extends ColorItem {
    private final int index;
    private final GameScene owner;

    ScrollBar(GameScene owner, String label, int slot) {
        super(null);
        this.owner = owner;
        this.index = slot;
    }

    /**
     * Draws a black fill one pixel larger than the bounds, a gradient over the top half and a dark
     * right edge. The bottle at index is then drawn centred.
     */
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(this.getX(), this.getY(), this.getWidth() + 1, this.getHeight() + 1);
        GraphicsUtil.fillGradient(g, this.getX(), this.getY(), this.getWidth(), this.getHeight() / 2, true, 0x505050, 0, 1.0);
        g.setColor(0x202020);
        g.drawLine(this.getX() + this.getWidth() - 1, this.getY(), this.getX() + this.getWidth() - 1, this.getY() + this.getHeight());
        g.drawImage(GameScene.getImageBank(this.owner).getBottle(this.index), this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
