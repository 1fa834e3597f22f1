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
      // A drag past half the limit counts as a swipe to the next item; this is decided once,
      // before the loop.
      boolean swiping = Scroller.getOffset(this.scroller) < -this.scroller.limit / 2;
      Scroller.setRunning(this.scroller, true);

      // Runs while a run is active and either the item offset is nonzero and short of -limit, or
      // the text offset is nonzero.
      while(Scroller.isRunning(this.scroller)
              && (Scroller.getOffset(this.scroller) != 0 && Scroller.getOffset(this.scroller) > -this.scroller.limit
              || Scroller.getTextOffset(this.scroller) != 0)) {
         switch (Scroller.getState(this.scroller)) {
            case 0:
            case 1:
               if (Scroller.getOffset(this.scroller) < 0) {
                  // With no swipe, or at the last item, motion goes to the text offset.
                  if (!swiping || Scroller.getIndex(this.scroller) + 1 >= this.scroller.items.size()) {
                     Scroller.setTextOffset(this.scroller,
                             Math.max(1, Math.abs(Scroller.getOffset(this.scroller)) >> 2));
                     break;
                  }

                  Scroller.setOffset(this.scroller,
                          Math.max(1, Math.abs(-this.scroller.limit - Scroller.getOffset(this.scroller)) >> 2));
                  break;
               }

               Scroller.setOffset(this.scroller,
                       Math.max(1, Math.abs(Scroller.getOffset(this.scroller)) >> 2));
               break;
            case 2:
            case 3:
               if (Scroller.getTextOffset(this.scroller) < 0) {
                  Scroller.moveTextBack(this.scroller,
                          Math.max(1, Math.abs(Scroller.getTextOffset(this.scroller)) >> 2));
                  break;
               }

               Scroller.moveTextForward(this.scroller,
                       Math.max(1, Math.abs(Scroller.getTextOffset(this.scroller)) >> 2));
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

      switch (Scroller.getState(this.scroller)) {
         case 0:
            // Only a completed swipe that had a next item shows the selected image.
            if (swiping && Scroller.getIndex(this.scroller) + 1 < this.scroller.items.size()) {
               this.scroller.showImage(Scroller.getSelected(this.scroller));
            }

            Scroller.setImage(this.scroller, null);
            break;
         case 1:
            Scroller.setImage(this.scroller, null);
      }

      Scroller.setState(this.scroller, 0);
      Scroller.getCanvas(this.scroller).repaint();
      // Index -1 and a null thread mark the scroller idle.
      Scroller.setIndex(this.scroller, -1);
      Scroller.setThread(this.scroller, null);
   }
}
