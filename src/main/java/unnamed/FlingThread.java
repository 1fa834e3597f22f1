/*
 * Animates inertial scrolling of an item list on its own thread. Each frame moves the scroll
 * offset by a quarter of the fling speed and takes the same amount off the speed; once the speed
 * is zero, an offset outside 0..maxOffset is eased back by a quarter of the overshoot. After each
 * step it repaints and waits until at least 10 ms have passed. It stops when the speed is zero and
 * the offset is in range, then sets the list's animation thread reference to null.
 */
package unnamed;

/**
 * Медиатор для прокрутки списка
 */
final class FlingThread extends Thread
{
    private final ItemListMenu view;
    
    private final Screen content;

    public FlingThread(ItemListMenu view, Screen content)
    {
        this.view = view;
        this.content = content;
    }

    public final void run()
    {
        int offset = 0;
        int maxOffset = 0;
        do
        {
            // Остановка, когда инерция погашена и смещение в допустимых пределах
            if (ItemListMenu.getFlingSpeed(this.view) == 0L)
            {
                offset = ItemListMenu.getScrollOffset(this.view);
                if (offset >= 0)
                {
                    // Total height of the items plus the values the soft key and title bar draw
                    // calls return with null graphics, minus the canvas height, floored at 0; 20
                    // items of 30 px plus 40 px of bars on a 320 px canvas gives 320.
                    maxOffset = Math.max(0, this.view.size() * ItemListMenu.getItemHeight() + ScreenDecor.drawSoftKeys(null, content, 0, 0) + ScreenDecor.drawTitleBar(null, this.content, 0) - ItemListMenu.getCanvas(this.view).getHeight());
                    // Exit only when there is no fling and 0 <= offset <= maxOffset; both are
                    // refreshed only while the speed is zero.
                    if (offset <= maxOffset)
                    {
                        break;
                    }
                }
            }
            if (ItemListMenu.getFlingSpeed(this.view) < 0L)
            {
                // Speed -40 moves the scroll back by 10 and leaves speed -30; the floor of 1 makes
                // small speeds still reach zero.
                ItemListMenu.subtractScroll(this.view, Math.max(1L, Math.abs(ItemListMenu.getFlingSpeed(this.view)) >> 2));
                ItemListMenu.addFlingSpeed(this.view, Math.max(1L, Math.abs(ItemListMenu.getFlingSpeed(this.view)) >> 2));
            }
            else if (ItemListMenu.getFlingSpeed(this.view) > 0L)
            {
                ItemListMenu.addScroll(this.view, Math.max(1L, ItemListMenu.getFlingSpeed(this.view) >> 2));
                ItemListMenu.subtractFlingSpeed(this.view, Math.max(1L, ItemListMenu.getFlingSpeed(this.view) >> 2));
            }
            else if (offset < 0)
            {
                // An offset of -20 is advanced by 5 this frame, then by smaller steps, at least 1
                // each, until it reaches 0.
                ItemListMenu.advanceScroll(this.view, Math.max(1,  Math.abs(offset) >> 2));
            }
            else if (offset > maxOffset)
            {
                ItemListMenu.retreatScroll(this.view,  Math.max(1, Math.abs(maxOffset - offset) >> 2));
            }
            long frameStart = System.currentTimeMillis();
            ItemListMenu.getCanvas(this.view).repaint();
            // Keeps sleeping until 10 ms have passed since the frame started.
            for (long elapsed; (elapsed = System.currentTimeMillis() - frameStart) < 10L;)
                try
                {
                    Thread.sleep(Math.max(1L, elapsed));
                }
                catch (Exception exception1) { }
        }
        while (true);
        ItemListMenu.clearAnimThread(this.view, null);
    }
}
