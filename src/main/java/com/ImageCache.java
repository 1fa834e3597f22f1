/*
 * Loads image sheets once and hands out single images by index. Spray sheets in three sizes,
 * bottles and brushes are cut into equal frames by splitFrames, while four patterns load as whole
 * images. getInstance builds the one shared cache on its first call. Every getter returns null
 * rather than throwing for an out-of-range index.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageCache {
   private static ImageCache instance;
   private static final int[] SPRAY_SIZES = new int[]{10, 20, 40};
   /**
    * One frame array per spray size, in SPRAY_SIZES order, so size 0 holds 10-pixel frames and
    * size 2 holds 40-pixel frames.
    */
   private final Image[][] sprayImages = new Image[3][];
   private final Image[] bottleImages;
   private final Image[] brushImages;
   private final Image[] patternImages;

   public ImageCache() {
      for(int i = 0; i < 3; ++i) {
         this.sprayImages[i] = splitFrames(
                 GraphicsUtil.loadImage("/Res/spray" + SPRAY_SIZES[i] + "-transparency10.png"),
                 SPRAY_SIZES[i], SPRAY_SIZES[i]);
      }

      this.bottleImages = splitFrames(GraphicsUtil.loadImage("/Res/butelki.png"), 60, 60);
      this.brushImages = splitFrames(GraphicsUtil.loadImage("/Res/pedzel.png"), 50, 50);
      this.patternImages = new Image[4];

      for(int i = 0; i < 4; ++i) {
         this.patternImages[i] = GraphicsUtil.loadImage("/Res/pattern" + (i + 1) + ".png");
      }

      Image defaultPattern = Image.createImage(20, 20);
      Graphics g = defaultPattern.getGraphics();
      g.setColor(0);
      g.fillRect(0, 0, defaultPattern.getWidth(), defaultPattern.getHeight());
      GraphicsUtil.makeTransparent(defaultPattern, 0, 0, defaultPattern.getWidth(),
              defaultPattern.getHeight(), 150, 0xFFFFFF, 0xFFFFFF);
   }

   public final Image getSpray(int size, int color, int frame) {
      if (size >= 0 && size < this.sprayImages.length) {
         // Frames are laid out three per colour, so colour 1 with frame 2 selects frame 5.
         int idx = color * 3 + frame;
         return idx >= 0 && idx < this.sprayImages[size].length ? this.sprayImages[size][idx] : null;
      } else {
         return null;
      }
   }

   public final Image getBottle(int color) {
      return color >= 0 && color < this.bottleImages.length ? this.bottleImages[color] : null;
   }

   public final Image getBrush(int type) {
      return type >= 0 && type < this.brushImages.length ? this.brushImages[type] : null;
   }

   public final Image getPattern(int idx) {
      return idx >= 0 && idx < this.patternImages.length ? this.patternImages[idx] : null;
   }

   /**
    * Cuts a sheet into tiles row by row, left to right, so a 120 by 120 sheet with 60-pixel frames
    * gives frames 0 and 1 across the top and 2 and 3 below. A tile reaching past the sheet's edge
    * makes createImage throw, so sheet sizes must be whole multiples of the frame size. A null
    * sheet gives an empty array, so its getter returns null for every index.
    */
   private static Image[] splitFrames(Image sheet, int frameW, int frameH) {
      Vector frames = new Vector();
      if (sheet != null) {
         int x0 = 0;
         int y0 = 0;

         while(y0 < sheet.getHeight()) {
            while(x0 < sheet.getWidth()) {
               frames.addElement(Image.createImage(sheet, x0, y0, frameW, frameH, 0));
               x0 += frameW;
            }

            // x0 restarts for each new row; without it only the first row would be cut.
            x0 = 0;
            y0 += frameH;
         }
      }

      Image[] result = new Image[frames.size()];
      frames.copyInto(result);
      return result;
   }

   public static ImageCache getInstance() {
      if (instance == null) {
         instance = new ImageCache();
      }

      return instance;
   }
}
