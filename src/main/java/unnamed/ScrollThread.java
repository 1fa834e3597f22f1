package unnamed;

/**
 * Animates a Scroller until its offsets settle, then resets its state.
 */
final class ScrollThread extends Thread {
   private final Scroller scroller;

   public ScrollThread(Scroller owner) {
      this.scroller = owner;
   }

   public final void run() {
      // A drag past half the view width counts as a swipe to the next page; this is decided once,
      // before the loop.
      boolean swiping = Scroller.getOffsetX(this.scroller) < -this.scroller.viewWidth / 2;
      Scroller.setRunning(this.scroller, true);

      // Runs while a run is active and either the horizontal offset is nonzero and short of
      // -viewWidth, or the vertical offset is nonzero.
      while(Scroller.isRunning(this.scroller)
              && (Scroller.getOffsetX(this.scroller) != 0 && Scroller.getOffsetX(this.scroller) > -this.scroller.viewWidth
              || Scroller.getOffsetY(this.scroller) != 0)) {
         switch (Scroller.getPhase(this.scroller)) {
            case 0:
            case 1:
               if (Scroller.getOffsetX(this.scroller) < 0) {
                  // With no swipe, or at the last page, the page slides back to 0.
                  if (!swiping || Scroller.getPageIndex(this.scroller) + 1 >= this.scroller.pages.size()) {
                     Scroller.addOffsetX(this.scroller,
                             Math.max(1, Math.abs(Scroller.getOffsetX(this.scroller)) >> 2));
                     break;
                  }

                  Scroller.subtractOffsetX(this.scroller,
                          Math.max(1, Math.abs(-this.scroller.viewWidth - Scroller.getOffsetX(this.scroller)) >> 2));
                  break;
               }

               Scroller.subtractOffsetX(this.scroller,
                       Math.max(1, Math.abs(Scroller.getOffsetX(this.scroller)) >> 2));
               break;
            case 2:
            case 3:
               if (Scroller.getOffsetY(this.scroller) < 0) {
                  Scroller.addOffsetY(this.scroller,
                          Math.max(1, Math.abs(Scroller.getOffsetY(this.scroller)) >> 2));
                  break;
               }

               Scroller.subtractOffsetY(this.scroller,
                       Math.max(1, Math.abs(Scroller.getOffsetY(this.scroller)) >> 2));
               break;
            default:
               Scroller.setRunning(this.scroller, false);
         }

         long frameStart = System.currentTimeMillis();
         Scroller.getCanvas(this.scroller).repaint();

         long frameTime;
         // Pads each frame to at least 10 ms.
         while((frameTime = System.currentTimeMillis() - frameStart) < 10L) {
            try {
               Thread.sleep(Math.max(1L, frameTime));
            } catch (Exception ignored) {
            }
         }
      }

      switch (Scroller.getPhase(this.scroller)) {
         case 0:
            // Only a completed swipe that had a next page turns to it.
            if (swiping && Scroller.getPageIndex(this.scroller) + 1 < this.scroller.pages.size()) {
               this.scroller.setPageIndex(Scroller.nextPageIndex(this.scroller));
            }

            Scroller.setCachedImage(this.scroller, null);
            break;
         case 1:
            Scroller.setCachedImage(this.scroller, null);
      }

      Scroller.setOffsetX(this.scroller, 0);
      Scroller.getCanvas(this.scroller).repaint();
      // Phase -1 and a null thread mark the scroller idle.
      Scroller.setPhase(this.scroller, -1);
      Scroller.clearAnimator(this.scroller, null);
   }
}
