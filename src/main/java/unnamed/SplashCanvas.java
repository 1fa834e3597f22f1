/*
 * Shows a logo on white, then a title on dark grey, then hands over to the app's main screen. A
 * background thread repaints about every 50 ms; paint counts frames and advances through
 * keyPressed once a phase has run long enough, and any key or tap advances early. The first
 * advance swaps the logo for the title; the second stops the thread and calls startMain.
 */
package unnamed;

import com.GraphicsUtil;
import com.Spray;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
   private final Spray app;
   private int screenWidth = 0;
   private int screenHeight = 0;
   private Image logo = null;
   private Image title = null;
   private int frameCount;
   private final int BACKGROUND_COLOR;
   private final int FADE_COLOR;
   private volatile boolean running = false;
   private boolean showingLogo = true;

   public SplashCanvas(Spray app) {
      this.app = app;
      this.setFullScreenMode(true);
      this.logo = GraphicsUtil.loadImage("/Res/logo.png");
      this.title = GraphicsUtil.loadImage("/Res/title.png");
      this.BACKGROUND_COLOR = 0xFFFFFF;
      this.FADE_COLOR = 0x333333;

      try {
         new Thread(this).start();
      } catch (Exception exception) {
         // If the thread can't start, the splash moves straight to the title phase.
         this.keyPressed(-1);
      }
   }

   public final void paint(Graphics g) {
      this.setFullScreenMode(true);
      this.screenWidth = Math.max(g.getClipWidth(), this.getWidth());
      this.screenHeight = Math.max(g.getClipHeight(), this.getHeight());
      if (this.logo != null && this.title != null) {
         g.setColor(this.showingLogo ? this.BACKGROUND_COLOR : this.FADE_COLOR);
         g.fillRect(0, 0, this.screenWidth, this.screenHeight);
         g.drawImage(this.showingLogo ? this.logo : this.title,
                 this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
         // paint returns while frameCount runs 0 through 30, so the 32nd paint of a phase advances
         // it; keyPressed resets the count for the title phase.
         if (this.frameCount++ <= 30) {
            return;
         }
      }

      // Also reached when either image failed to load, so the splash passes both phases on
      // successive paints.
      this.keyPressed(-1);
   }

   public final void run() {
      this.running = true;

      while(this.running) {
         long startTime = System.currentTimeMillis();
         this.repaint();

         long elapsed;
         try {
            while((elapsed = System.currentTimeMillis() - startTime) < 50L) {
               Thread.sleep(elapsed);
            }
         } catch (Exception exception) {
         }
      }
   }

   protected final void keyPressed(int keyCode) {
      if (this.showingLogo) {
         this.frameCount = 0;
         this.showingLogo = false;
      } else {
         this.running = false;
         // Clearing the images lets them be collected once the splash is gone.
         this.title = null;
         this.logo = null;
         this.app.startMain();
      }
   }

   protected final void pointerPressed(int x, int y) {
      this.keyPressed(-1);
   }
}
