package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fonts and drawing helpers shared by the screens.
 */
public final class GraphicsUtil {
   /**
    * Both fonts are created once when the class loads and are shared by every screen.
    */
   public static final Font regularFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

   /**
    * Loads a resource image; null when it is missing or cannot be decoded.
    */
   public static Image loadImage(String path) {
      try {
         return Image.createImage(path);
      } catch (Exception e) {
         // Callers must handle null, because a missing or undecodable resource is not reported in
         // any other way.
         return null;
      }
   }

   /**
    * Fills the rectangle with lines blending fromColor into toColor, top to bottom when vertical,
    * left to right otherwise. factor scales how far along the blend the far edge gets: 1.0 ends
    * on toColor, 0.5 halfway.
    */
   public static void fillGradient(Graphics g, int x, int y, int w, int h, boolean vertical,
           int fromColor, int toColor, double factor) {
      int steps = vertical ? h : w;
      for (int i = 0; i < steps; ++i) {
         double t = steps > 1 ? Math.min(1.0, factor * i / (steps - 1)) : 0.0;
         int color = 0;
         // Only blue, green and red are blended, so the alpha byte of the result stays 0.
         for (int shift = 0; shift <= 16; shift += 8) {
            int from = fromColor >> shift & 0xFF;
            int to = toColor >> shift & 0xFF;
            // Adding 0.5 before truncation rounds to the nearest value. A channel going from 0 to
            // 255 at t = 0.5 gives 128.
            color |= (int)(from + (to - from) * t + 0.5) << shift;
         }
         g.setColor(color);
         if (vertical) {
            g.drawLine(x, y + i, x + w - 1, y + i);
         } else {
            g.drawLine(x + i, y, x + i, y + h - 1);
         }
      }
   }

   /**
    * Draws the image stretched to w x h at x, y (nearest pixel), keeping its transparency.
    */
   public static void drawScaled(Graphics g, Image image, int x, int y, int w, int h) {
      int iw = image.getWidth();
      int ih = image.getHeight();
      int[] source = new int[iw * ih];
      image.getRGB(source, 0, iw, 0, 0, iw, ih);
      int[] scaled = new int[w * h];
      for (int row = 0; row < h; ++row) {
         // The product is divided by h before it is multiplied by iw, so the result is the start
         // of a whole source row. For example, with ih = 10 and h = 20, row 5 maps to 2 * iw.
         int sourceRow = row * ih / h * iw;
         for (int col = 0; col < w; ++col) {
            // col < w, so col * iw / w always stays below iw.
            scaled[row * w + col] = source[sourceRow + col * iw / w];
         }
      }
      // Passing true keeps the alpha values read by getRGB.
      g.drawImage(Image.createRGBImage(scaled, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Returns the w x h region at x, y of the image as a new image whose pixels carry the given
    * alpha (0..255); pixels whose colour lies between fromColor and toColor, channel by channel,
    * become fully transparent.
    */
   public static Image makeTransparent(Image image, int x, int y, int w, int h, int alpha,
           int fromColor, int toColor) {
      int[] rgb = new int[w * h];
      image.getRGB(rgb, 0, w, x, y, w, h);
      for (int i = 0; i < rgb.length; ++i) {
         // The source alpha is dropped, so the alpha parameter alone decides opacity.
         int color = rgb[i] & 0xFFFFFF;
         boolean keyed = true;
         for (int shift = 0; shift <= 16; shift += 8) {
            int c = color >> shift & 0xFF;
            // Each channel range is inclusive. If any channel of fromColor is above the same
            // channel of toColor, no pixel is keyed.
            keyed &= c >= (fromColor >> shift & 0xFF) && c <= (toColor >> shift & 0xFF);
         }
         // Keyed pixels keep alpha 0 and become fully transparent.
         rgb[i] = keyed ? color : (alpha & 0xFF) << 24 | color;
      }
      return Image.createRGBImage(rgb, w, h, true);
   }
}
