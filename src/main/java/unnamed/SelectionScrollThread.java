/*
 * Background thread that scrolls an ItemListMenu until its selected row lies inside the visible
 * area between the title bar and the soft keys. Each pass computes the row's offset from the
 * current scroll position, moves the scroll a quarter of the way toward the visible band (at least
 * one pixel), repaints, and waits at least 10 ms. When the row is visible it exits and calls
 * ItemListMenu.clearAnimThread with null.
 */
package unnamed;

final class SelectionScrollThread extends Thread
{
    private final Screen screen;
    private final ItemListMenu          controller;
    
    public SelectionScrollThread(final ItemListMenu controller, final Screen s) {
        this.controller = controller;
        this.screen = s;
    }
    
    public final void run() {
        int delta = 0;
        while (true) {
            final int desiredY;
            // desiredY is the row's top relative to the scroll; the limit is the canvas height
            // minus the soft-key and title-bar sizes and one row height.
            if ((desiredY = this.controller.getSelectedIndex() * ItemListMenu.getItemHeight() - ItemListMenu.getScrollOffset(this.controller)) < 0 || desiredY > (delta = ItemListMenu.getCanvas(this.controller).getHeight() - ScreenDecor.drawSoftKeys(null, this.screen, 0, 0) - ScreenDecor.drawTitleBar(null, this.screen, 0) - ItemListMenu.getItemHeight())) {
                if (desiredY < 0) {
                    // Example: desiredY of -40 retreats 10 pixels, then 7 on the next pass, so
                    // motion slows as the row approaches.
                    ItemListMenu.retreatScroll(this.controller, Math.max(1, Math.abs(desiredY) >> 2));
                }
                else if (desiredY > delta) {
                    ItemListMenu.advanceScroll(this.controller, Math.max(1, Math.abs(desiredY - delta) >> 2));
                }
                final long frameStart = System.currentTimeMillis();
                ItemListMenu.getCanvas(this.controller).repaint();
                long frameDuration;
                // Sleeps in short steps until at least 10 ms have passed since the repaint
                // request; interrupts are ignored.
                while ((frameDuration = System.currentTimeMillis() - frameStart) < 10L) {
                    try {
                        Thread.sleep(Math.max(1L, frameDuration));
                    }
                    catch (Exception ex) {}
                }
            }
            else {
                break;
            }
        }
        ItemListMenu.clearAnimThread(this.controller, null);
    }
}
