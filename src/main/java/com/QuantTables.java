/*
 * Builds the luminance and chrominance quantization tables for a JPEG encoder, scaled by a quality
 * from 1 to 100, plus matching reciprocal tables for a scaled AAN-style DCT. Everything is
 * computed once in the constructor; callers read quantTables and scaleTables, where index 0 is
 * luminance and index 1 is chrominance. Both luminance tables are built first, then both
 * chrominance tables, each in row-major order of the 8 by 8 block.
 */
package com;

final class QuantTables {
   public int blockSize;
   /**
    * After construction holds two int[64] arrays; typed Object[], so readers must cast.
    */
   public Object[] quantTables;
   /**
    * Holds two double[64] arrays, paired by index with quantTables.
    */
   public Object[] scaleTables;
   private int[] lumaQuant;
   private double[] lumaScale;
   private int[] chromaQuant;
   private double[] chromaScale;

   /**
    * The arrays must exist before setQuality runs, since it fills them in place.
    */
   public QuantTables(JpegEncoder jpegRef, int quality) {
      this.blockSize = 8;
      this.quantTables = new Object[2];
      this.scaleTables = new Object[2];
      this.lumaQuant = new int[this.blockSize * this.blockSize];
      this.lumaScale = new double[this.blockSize * this.blockSize];
      this.chromaQuant = new int[this.blockSize * this.blockSize];
      this.chromaScale = new double[this.blockSize * this.blockSize];
      this.setQuality(quality);
   }

   private void setQuality(int quality) {
      // Per-row and per-column factors of the AAN DCT; folding them into the scale tables lets the
      // DCT output be quantized with one multiply.
      double[] aanScaleFactors = new double[]{
         1.0, 1.387039845, 1.306562965, 1.175875602,
         1.0, 0.785694958, 0.5411961, 0.275899379
      };
      if (quality <= 0) {
         quality = 1;
      }
      if (quality > 100) {
         quality = 100;
      }

      // Maps quality to a percentage of the base tables: quality 25 gives 5000/25 = 200, quality
      // 50 gives 100 (tables unchanged) and quality 75 gives 200 - 150 = 50.
      int scaleFactor = quality < 50 ? 5000 / quality : 200 - (quality << 1);

      // Initialize luminance quantization table with standard JPEG values
      int id = 0;
      this.lumaQuant[id++] = 16;
      this.lumaQuant[id++] = 11;
      this.lumaQuant[id++] = 10;
      this.lumaQuant[id++] = 16;
      this.lumaQuant[id++] = 24;
      this.lumaQuant[id++] = 40;
      this.lumaQuant[id++] = 51;
      this.lumaQuant[id++] = 61;
      // Each run of eight values is one row, so index id is row id/8 and column id%8, matching the
      // row and column loop that builds lumaScale.
      this.lumaQuant[id++] = 12;
      this.lumaQuant[id++] = 12;
      this.lumaQuant[id++] = 14;
      this.lumaQuant[id++] = 19;
      this.lumaQuant[id++] = 26;
      this.lumaQuant[id++] = 58;
      this.lumaQuant[id++] = 60;
      this.lumaQuant[id++] = 55;
      this.lumaQuant[id++] = 14;
      this.lumaQuant[id++] = 13;
      this.lumaQuant[id++] = 16;
      this.lumaQuant[id++] = 24;
      this.lumaQuant[id++] = 40;
      this.lumaQuant[id++] = 57;
      this.lumaQuant[id++] = 69;
      this.lumaQuant[id++] = 56;
      this.lumaQuant[id++] = 14;
      this.lumaQuant[id++] = 17;
      this.lumaQuant[id++] = 22;
      this.lumaQuant[id++] = 29;
      this.lumaQuant[id++] = 51;
      this.lumaQuant[id++] = 87;
      this.lumaQuant[id++] = 80;
      this.lumaQuant[id++] = 62;
      this.lumaQuant[id++] = 18;
      this.lumaQuant[id++] = 22;
      this.lumaQuant[id++] = 37;
      this.lumaQuant[id++] = 56;
      this.lumaQuant[id++] = 68;
      this.lumaQuant[id++] = 109;
      this.lumaQuant[id++] = 103;
      this.lumaQuant[id++] = 77;
      this.lumaQuant[id++] = 24;
      this.lumaQuant[id++] = 35;
      this.lumaQuant[id++] = 55;
      this.lumaQuant[id++] = 64;
      this.lumaQuant[id++] = 81;
      this.lumaQuant[id++] = 104;
      this.lumaQuant[id++] = 113;
      this.lumaQuant[id++] = 92;
      this.lumaQuant[id++] = 49;
      this.lumaQuant[id++] = 64;
      this.lumaQuant[id++] = 78;
      this.lumaQuant[id++] = 87;
      this.lumaQuant[id++] = 103;
      this.lumaQuant[id++] = 121;
      this.lumaQuant[id++] = 120;
      this.lumaQuant[id++] = 101;
      this.lumaQuant[id++] = 72;
      this.lumaQuant[id++] = 92;
      this.lumaQuant[id++] = 95;
      this.lumaQuant[id++] = 98;
      this.lumaQuant[id++] = 112;
      this.lumaQuant[id++] = 100;
      this.lumaQuant[id++] = 103;
      this.lumaQuant[id++] = 99;

      // Scale the luminance quantization table
      for (id = 0; id < 64; ) {
         // Adding 50 rounds to nearest: at quality 75 the first entry becomes (16*50+50)/100 = 8.
         // The clamps keep every entry in 1..255, so it fits a byte and never divides by zero;
         // quality 100 gives scaleFactor 0, and every entry becomes 1.
         int n = (this.lumaQuant[id] * scaleFactor + 50) / 100;
         if (n <= 0) {
            n = 1;
         }
         if (n > 255) {
            n = 255;
         }
         this.lumaQuant[id++] = n;
      }

      // Calculate 2D DCT quantization scales for luminance
      id = 0;
      for (int row = 0; row < 8; ++row) {
         for (int col = 0; col < 8; ++col) {
            // Stores the reciprocal of the quantizer times both AAN factors and 8, so quantizing
            // is a multiply. At quality 50 the first entry is 1/(16*1*1*8) = 1/128.
            this.lumaScale[id] = 1.0 / ((double)this.lumaQuant[id] *
                    aanScaleFactors[row] * aanScaleFactors[col] * 8.0);
            id++;
         }
      }

      // Initialize chrominance quantization table with standard JPEG values
      id = 0;
      this.chromaQuant[id++] = 17;
      this.chromaQuant[id++] = 18;
      this.chromaQuant[id++] = 24;
      this.chromaQuant[id++] = 47;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 18;
      this.chromaQuant[id++] = 21;
      this.chromaQuant[id++] = 26;
      this.chromaQuant[id++] = 66;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 24;
      this.chromaQuant[id++] = 26;
      this.chromaQuant[id++] = 56;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 47;
      this.chromaQuant[id++] = 66;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;
      this.chromaQuant[id++] = 99;

      // Scale the chrominance quantization table
      for (id = 0; id < 64; ) {
         // Same rounding and clamping as for luminance; at quality 1 the factor 5000 turns 99 into
         // 4950, which clamps to 255.
         int n = (this.chromaQuant[id] * scaleFactor + 50) / 100;
         if (n <= 0) {
            n = 1;
         }
         if (n >= 255) {
            n = 255;
         }
         this.chromaQuant[id++] = n;
      }

      // Calculate 2D DCT quantization scales for chrominance
      id = 0;
      for (int row = 0; row < 8; ++row) {
         for (int col = 0; col < 8; ++col) {
            this.chromaScale[id] = 1.0 / ((double)this.chromaQuant[id] *
                    aanScaleFactors[row] * aanScaleFactors[col] * 8.0);
            id++;
         }
      }

      // Store luminance tables
      this.quantTables[0] = this.lumaQuant;
      // The private arrays themselves are stored, not copies, so these entries and the fields
      // share the same data.
      this.scaleTables[0] = this.lumaScale;

      // Store chrominance tables
      this.quantTables[1] = this.chromaQuant;
      this.scaleTables[1] = this.chromaScale;
   }
}
