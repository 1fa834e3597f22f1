/*
 * Encodes an image into a complete baseline JPEG byte stream during construction. The constructor
 * fixes the order: quantization tables from the quality, then the four canonical Huffman code
 * tables, then the SOI, APP0, DQT, SOF0, DHT and SOS headers, then the entropy-coded scan, then
 * EOI and a flush. writeScan walks the image in 8x8 tiles, turns each into level-shifted Y, Cb and
 * Cr planes and passes each plane to writeBlock, which runs the DCT, quantizes, and codes DC
 * differences and AC runs through writeValue and writeBits. bitBuffer and bitCount carry partial
 * bytes across all these calls, so the scan must be padded out before the end marker is written.
 */
package com;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;

/**
 * Writes a MIDP Image to a stream as a baseline JFIF JPEG: YCbCr without subsampling, 8x8
 * blocks through the AAN float DCT, QuantTables' tables and the standard Huffman tables of the
 * JPEG specification (Annex K). The whole file is written by the constructor.
 */
public final class JpegEncoder {
   /** Natural (row-major) index of each zig-zag position. */
   private static final int[] ZIGZAG = new int[]{
       0,  1,  8, 16,  9,  2,  3, 10, 17, 24, 32, 25, 18, 11,  4,  5,
      12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13,  6,  7, 14, 21, 28,
      35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51,
      58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63
   };

   // Code counts by length 1..16, then the symbols in code order.
   private static final int[] DC_LUMA_BITS = {0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
   /**
    * Like DC_LUMA_BITS, these counts add up to 12, so each DC table covers every entry of
    * DC_VALUES.
    */
   private static final int[] DC_CHROMA_BITS = {0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
   /**
    * Shared by both DC tables: the symbols are the bit sizes 0..11 of a DC difference.
    */
   private static final int[] DC_VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
   /**
    * The counts add up to 162, the length of AC_LUMA_VALUES; buildCodes and writeTable both depend
    * on that match.
    */
   private static final int[] AC_LUMA_BITS = {0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 0x7d};
   private static final int[] AC_LUMA_VALUES = {
      0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07,
      0x22, 0x71, 0x14, 0x32, 0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0,
      0x24, 0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28,
      0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
      0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
      0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89,
      0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7,
      0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5,
      0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2,
      0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
      0xf9, 0xfa
   };
   /**
    * These counts also add up to 162, the length of AC_CHROMA_VALUES.
    */
   private static final int[] AC_CHROMA_BITS = {0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 0x77};
   private static final int[] AC_CHROMA_VALUES = {
      0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71,
      0x13, 0x22, 0x32, 0x81, 0x08, 0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0,
      0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34, 0xe1, 0x25, 0xf1, 0x17, 0x18, 0x19, 0x1a, 0x26,
      0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
      0x49, 0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68,
      0x69, 0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87,
      0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5,
      0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3,
      0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda,
      0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
      0xf9, 0xfa
   };

   /**
    * Written to directly for headers and through writeBits for scan data; it is flushed at the end
    * but not closed here.
    */
   private final OutputStream out;
   /**
    * Supplies quantTables for the DQT segment and scaleTables for writeBlock, indexed 0 for luma
    * and 1 for chroma.
    */
   private final QuantTables tables;
   /** Huffman codes and their lengths by symbol: [0] DC luma, [1] AC luma, [2] DC chroma, [3] AC chroma. */
   private final int[][] codes = new int[4][256];
   /**
    * A length of 0 means the symbol has no code in that table.
    */
   private final int[][] codeLengths = new int[4][256];
   /**
    * Holds the up to 7 bits not yet written, with the oldest bit highest; bitCount says how many.
    */
   private int bitBuffer = 0;
   private int bitCount = 0;

   public JpegEncoder(Image image, int quality, OutputStream out) throws IOException {
      this.out = out;
      // Built first because writeHeaders reads its quantization tables for DQT and writeBlock
      // reads its scale tables.
      this.tables = new QuantTables(this, quality);
      this.buildCodes(0, DC_LUMA_BITS, DC_VALUES);
      this.buildCodes(1, AC_LUMA_BITS, AC_LUMA_VALUES);
      this.buildCodes(2, DC_CHROMA_BITS, DC_VALUES);
      this.buildCodes(3, AC_CHROMA_BITS, AC_CHROMA_VALUES);
      this.writeHeaders(image.getWidth(), image.getHeight());
      this.writeScan(image);
      // EOI comes only after writeScan has padded the last partial byte, so no scan bits are left
      // in bitBuffer.
      this.writeMarker(0xD9);
      out.flush();
   }

   /**
    * Assigns canonical codes: consecutive values within one length, then a left shift per length.
    * For DC_LUMA_BITS no code has length 1, so code stays 0; symbol 0 gets 00 at length 2, code
    * becomes 1 and then 2; symbols 1..5 get 010..110 at length 3, code becomes 7 and then 14;
    * symbol 6 gets 1110.
    */
   private void buildCodes(int table, int[] bits, int[] values) {
      int code = 0;
      int k = 0;
      for (int length = 1; length <= 16; ++length) {
         for (int i = 0; i < bits[length - 1]; ++i) {
            this.codes[table][values[k]] = code++;
            this.codeLengths[table][values[k++]] = length;
         }
         // Shifting after every length, including lengths with no codes, keeps shorter codes from
         // being prefixes of longer ones.
         code <<= 1;
      }
   }

   private void writeMarker(int marker) throws IOException {
      this.out.write(0xFF);
      this.out.write(marker);
   }

   /**
    * Big-endian, as every JPEG length and dimension field is.
    */
   private void writeShort(int value) throws IOException {
      this.out.write(value >> 8 & 0xFF);
      this.out.write(value & 0xFF);
   }

   private void writeHeaders(int width, int height) throws IOException {
      this.writeMarker(0xD8);
      // APP0: JFIF 1.01, no units, 1:1 pixel aspect, no thumbnail.
      this.writeMarker(0xE0);
      // 16 counts the two length bytes plus the 14 bytes that follow.
      this.writeShort(16);
      this.out.write(new byte[]{'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0});
      // DQT: both tables, 8-bit entries in zig-zag order.
      this.writeMarker(0xDB);
      // Each table takes one precision-and-id byte plus 64 entries: 2 + 2 * 65 = 132.
      this.writeShort(2 + 2 * 65);
      for (int t = 0; t < 2; ++t) {
         int[] quant = (int[])this.tables.quantTables[t];
         this.out.write(t);
         for (int k = 0; k < 64; ++k) {
            this.out.write(quant[ZIGZAG[k]]);
         }
      }
      // SOF0: 8-bit samples, three components at 1x1 sampling; Y uses table 0, Cb and Cr table 1.
      this.writeMarker(0xC0);
      // 17 = length 2 + precision 1 + height 2 + width 2 + component count 1 + 3 components of 3
      // bytes.
      this.writeShort(17);
      this.out.write(8);
      this.writeShort(height);
      this.writeShort(width);
      this.out.write(3);
      for (int c = 1; c <= 3; ++c) {
         this.out.write(c);
         // Sampling factors 1x1, which is why writeScan emits one block per component for each 8x8
         // tile.
         this.out.write(0x11);
         this.out.write(c == 1 ? 0 : 1);
      }
      // DHT: class and id, then counts and symbols.
      this.writeMarker(0xC4);
      // Each table takes a class byte and 16 counts (17 bytes) plus its symbols; the DC symbol
      // array is written twice.
      this.writeShort(2 + 4 * 17 + 2 * DC_VALUES.length + AC_LUMA_VALUES.length + AC_CHROMA_VALUES.length);
      this.writeTable(0x00, DC_LUMA_BITS, DC_VALUES);
      this.writeTable(0x10, AC_LUMA_BITS, AC_LUMA_VALUES);
      this.writeTable(0x01, DC_CHROMA_BITS, DC_VALUES);
      this.writeTable(0x11, AC_CHROMA_BITS, AC_CHROMA_VALUES);
      // SOS: all three components, full spectrum.
      this.writeMarker(0xDA);
      // 12 = length 2 + count 1 + 3 pairs of component id and table selectors + 3 bytes for
      // spectral start, end and approximation.
      this.writeShort(12);
      this.out.write(3);
      // Component 1 uses DC and AC table 0, components 2 and 3 table 1, matching the ids written
      // by writeTable.
      this.out.write(new byte[]{1, 0x00, 2, 0x11, 3, 0x11, 0, 63, 0});
   }

   private void writeTable(int classAndId, int[] bits, int[] values) throws IOException {
      this.out.write(classAndId);
      for (int i = 0; i < 16; ++i) {
         this.out.write(bits[i]);
      }
      for (int i = 0; i < values.length; ++i) {
         this.out.write(values[i]);
      }
   }

   private void writeScan(Image image) throws IOException {
      int width = image.getWidth();
      int height = image.getHeight();
      // One strip of 8 image rows, refilled for each strip.
      int[] rgb = new int[width * 8];
      double[][] block = new double[3][64];
      // Each component's DC predictor starts at 0 and is carried across all blocks of the scan in
      // order.
      int[] predictors = new int[3];
      for (int y0 = 0; y0 < height; y0 += 8) {
         // The bottom strip can be shorter: a height of 20 gives strips of 8, 8 and 4 rows.
         int rows = Math.min(8, height - y0);
         image.getRGB(rgb, 0, width, 0, y0, width, rows);
         for (int x0 = 0; x0 < width; x0 += 8) {
            // Edge blocks repeat the last column and row of the image.
            for (int i = 0; i < 64; ++i) {
               // Clamping repeats edge pixels: with width 20 and x0 16, columns 20..23 read column
               // 19; with rows 4, block rows 4..7 read row 3.
               int pixel = rgb[Math.min(i >> 3, rows - 1) * width + Math.min(x0 + (i & 7), width - 1)];
               int r = pixel >> 16 & 0xFF;
               int g = pixel >> 8 & 0xFF;
               int b = pixel & 0xFF;
               // Subtracting 128 shifts Y to -128..127 for the DCT.
               block[0][i] = 0.299 * r + 0.587 * g + 0.114 * b - 128.0;
               // The usual +128 offset of Cb and Cr cancels against the level shift, so both are
               // already centred on zero.
               block[1][i] = -0.168736 * r - 0.331264 * g + 0.5 * b;
               block[2][i] = 0.5 * r - 0.418688 * g - 0.081312 * b;
            }
            for (int c = 0; c < 3; ++c) {
               // Y uses the luma tables (0), Cb and Cr the chroma tables (1); the order Y, Cb, Cr
               // matches the SOS component order.
               predictors[c] = this.writeBlock(block[c], c == 0 ? 0 : 1, predictors[c]);
            }
         }
      }
      // Pads the last byte with 1 bits.
      if (this.bitCount > 0) {
         // Only the low bits of 0x7F are used, all ones: with 3 bits pending, 5 one bits complete
         // the byte.
         this.writeBits(0x7F, 8 - this.bitCount);
      }
   }

   /**
    * Transforms, quantizes and Huffman-codes one level-shifted block; returns its DC value as the
    * next predictor.
    */
   private int writeBlock(double[] data, int table, int predictor) throws IOException {
      // Overwrites data with scaled coefficients; the caller's block array is refilled for the
      // next tile.
      forwardDct(data);
      double[] scale = (double[])this.tables.scaleTables[table];
      int[] zigzag = new int[64];
      for (int k = 0; k < 64; ++k) {
         // Multiplying by the scale entry gives the value coded for that coefficient; floor(x +
         // 0.5) rounds halves up, so -2.5 becomes -2 and 2.5 becomes 3.
         zigzag[k] = (int)Math.floor(data[ZIGZAG[k]] * scale[ZIGZAG[k]] + 0.5);
      }
      // Maps the table index to codes rows: luma uses rows 0 and 1, chroma rows 2 and 3.
      int dc = 2 * table;
      int ac = dc + 1;
      // Only the difference from the previous block's DC of the same component is coded.
      this.writeValue(dc, 0, zigzag[0] - predictor);
      int run = 0;
      for (int k = 1; k < 64; ++k) {
         if (zigzag[k] == 0) {
            ++run;
            continue;
         }
         // Each full group of 16 zeros before a nonzero value is written as ZRL (0xF0): 20 zeros
         // give one ZRL, then the value with run 4.
         for (; run > 15; run -= 16) {
            this.writeBits(this.codes[ac][0xF0], this.codeLengths[ac][0xF0]);
         }
         this.writeValue(ac, run, zigzag[k]);
         run = 0;
      }
      // Trailing zeros become one EOB (0x00); a block whose last coefficient is nonzero ends
      // without EOB.
      if (run > 0) {
         this.writeBits(this.codes[ac][0x00], this.codeLengths[ac][0x00]);
      }
      // The unquantized-difference base: the next block of this component codes its DC minus this
      // value.
      return zigzag[0];
   }

   /**
    * Writes the code for (run, size of value), then the value's low bits, negative values as
    * value - 1.
    */
   private void writeValue(int table, int run, int value) throws IOException {
      int magnitude = Math.abs(value);
      int size = 0;
      // Size is the bit count of the magnitude: 5 (101) gives 3, and 0 gives 0.
      while (magnitude >> size != 0) {
         ++size;
      }
      // The run goes in the high nibble: run 2 with size 3 is symbol 0x23; for DC the run is
      // always 0.
      int symbol = run << 4 | size;
      this.writeBits(this.codes[table][symbol], this.codeLengths[table][symbol]);
      if (size > 0) {
         // Negative values are written as value - 1 in two's complement, keeping the low size
         // bits: -3 becomes ...11100, written as 00, while 3 is written as 11.
         this.writeBits(value < 0 ? value - 1 : value, size);
      }
   }

   private void writeBits(int bits, int count) throws IOException {
      for (int i = count - 1; i >= 0; --i) {
         // Bits are taken from the top of count down, so codes go out most significant bit first.
         this.bitBuffer = this.bitBuffer << 1 | bits >> i & 1;
         if (++this.bitCount == 8) {
            this.out.write(this.bitBuffer);
            // A 0xFF data byte is followed by a stuffed zero so it is not read as a marker.
            if (this.bitBuffer == 0xFF) {
               this.out.write(0);
            }
            this.bitBuffer = 0;
            this.bitCount = 0;
         }
      }
   }

   /**
    * In-place 8x8 AAN forward DCT (rows, then columns). The outputs carry the factor
    * 8 * s[u] * s[v] that QuantTables' scale tables divide out.
    */
   private static void forwardDct(double[] d) {
      for (int pass = 0; pass < 2; ++pass) {
         // The first pass transforms rows (neighbours 1 apart), the second columns (neighbours 8
         // apart), so both use one butterfly body.
         int step = pass == 0 ? 1 : 8;
         for (int line = 0; line < 8; ++line) {
            int o = pass == 0 ? line * 8 : line;
            // Pairs mirror-image samples, 0 with 7, 1 with 6 and so on: sums feed the even
            // outputs, differences the odd ones.
            double tmp0 = d[o] + d[o + 7 * step];
            double tmp7 = d[o] - d[o + 7 * step];
            double tmp1 = d[o + step] + d[o + 6 * step];
            double tmp6 = d[o + step] - d[o + 6 * step];
            double tmp2 = d[o + 2 * step] + d[o + 5 * step];
            double tmp5 = d[o + 2 * step] - d[o + 5 * step];
            double tmp3 = d[o + 3 * step] + d[o + 4 * step];
            double tmp4 = d[o + 3 * step] - d[o + 4 * step];
            // Even part.
            double tmp10 = tmp0 + tmp3;
            double tmp13 = tmp0 - tmp3;
            double tmp11 = tmp1 + tmp2;
            double tmp12 = tmp1 - tmp2;
            d[o] = tmp10 + tmp11;
            d[o + 4 * step] = tmp10 - tmp11;
            double z1 = (tmp12 + tmp13) * 0.707106781;
            d[o + 2 * step] = tmp13 + z1;
            d[o + 6 * step] = tmp13 - z1;
            // Odd part.
            tmp10 = tmp4 + tmp5;
            tmp11 = tmp5 + tmp6;
            tmp12 = tmp6 + tmp7;
            double z5 = (tmp10 - tmp12) * 0.382683433;
            double z2 = 0.541196100 * tmp10 + z5;
            double z4 = 1.306562965 * tmp12 + z5;
            double z3 = tmp11 * 0.707106781;
            double z11 = tmp7 + z3;
            double z13 = tmp7 - z3;
            d[o + 5 * step] = z13 + z2;
            d[o + 3 * step] = z13 - z2;
            d[o + step] = z11 + z4;
            d[o + 7 * step] = z11 - z4;
         }
      }
   }
}
