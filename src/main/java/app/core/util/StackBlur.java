/*
 * Blurs a bitmap with a stack blur. A copy's pixels go through a horizontal pass into separate
 * red, green and blue arrays. A vertical pass over those arrays then writes back into the pixel
 * buffer. Each pass slides a window of 2*RADIUS+1 samples weighted in a triangle, so each output
 * pixel costs a fixed number of updates whatever the radius. The alpha of each source pixel is
 * kept.
 */
package app.core.util;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

/**
 * 高斯模糊算法（app.ads.sdk.internal.core.util）
 */
public class StackBlur {

    /**
     * 对Bitmap进行模糊处理
     * @param bitmap 原始图片
     * @return 模糊后的图片
     */
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The work happens on a copy made by Bitmap.copy with mutable set to true, so setPixels at
        // the end is allowed.
        Bitmap result = bitmap.copy(bitmap.getConfig(), true);

        int width = result.getWidth();
        int height = result.getHeight();

        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);

        int wm = width - 1;
        int hm = height - 1;
        int wh = width * height;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];

        // vmin is reused by both passes, holding column indices first and then row offsets, so it
        // is sized to the larger dimension.
        int[] vmin = new int[Math.max(width, height)];

        int radius = RADIUS;
        int div = radius * 2 + 1;
        // divsum is the total of the triangular weights: with RADIUS 25 it is 26*26 = 676, the sum
        // 1+2+...+26+...+2+1.
        int divsum = (radius + 1) * (radius + 1);
        // dv turns a weighted channel sum into its average by integer division. The largest sum,
        // 255*676, stays below the table length of 256*676. For example, 676 maps to 1 and 675
        // maps to 0.
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = (i / divsum);
        }

        // stack is a ring of div slots, each holding one sample's red, green and blue values.
        int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);

        int yw = 0, yi = 0;

        // 水平模糊
        for (int y = 0; y < height; y++) {
            int rin = 0, gin = 0, bin = 0;
            int rout = 0, gout = 0, bout = 0;
            int rsum = 0, gsum = 0, bsum = 0;

            // Priming fills the window centred on the row's first pixel. Positions left of the
            // edge reuse pixel 0, and positions past the right edge clamp to wm.
            for (int i = -radius; i <= radius; i++) {
                int p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = (p & 0xff);

                // rbs is the triangular weight: 26 at the centre, falling to 1 at either end when
                // RADIUS is 25.
                int rbs = radius - Math.abs(i) + 1;
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;

                // The window is split into an incoming half (right of centre) and an outgoing half
                // (centre and left). Their plain sums let the weighted total shift by one position
                // without re-weighting every sample.
                if (i > 0) {
                    rin += sir[0];
                    gin += sir[1];
                    bin += sir[2];
                } else {
                    rout += sir[0];
                    gout += sir[1];
                    bout += sir[2];
                }
            }

            int stackPointer = radius;

            for (int x = 0; x < width; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Moving one pixel right lowers every weight in the outgoing half by one, so that
                // half's plain sum is subtracted. The oldest slot then leaves the ring.
                rsum -= rout;
                gsum -= gout;
                bsum -= bout;

                int stackStart = stackPointer - radius + div;
                int[] sir = stack[stackStart % div];

                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];

                // The index of the pixel entering the window depends only on x, so it is cached on
                // the first row and clamped to the last column.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pixels[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = (p & 0xff);

                rin += sir[0];
                gin += sir[1];
                bin += sir[2];

                rsum += rin;
                gsum += gin;
                bsum += bin;

                // The pointer moves to the new centre, whose sample passes from the incoming half
                // to the outgoing half.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];

                rout += sir[0];
                gout += sir[1];
                bout += sir[2];

                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];

                yi++;
            }
            yw += width;
        }

        // 垂直模糊
        for (int x = 0; x < width; x++) {
            int rin = 0, gin = 0, bin = 0;
            int rout = 0, gout = 0, bout = 0;
            int rsum = 0, gsum = 0, bsum = 0;
            // yp starts RADIUS rows above the top, as a negative offset; Math.max clamps it so
            // that row 0 is repeated.
            int yp = -radius * width;

            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                int rbs = radius - Math.abs(i) + 1;
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rin += sir[0];
                    gin += sir[1];
                    bin += sir[2];
                } else {
                    rout += sir[0];
                    gout += sir[1];
                    bout += sir[2];
                }

                // yp stops advancing at the last row, so rows below the bottom repeat it. With a
                // height of 3, yp reaches row 2 and stays there.
                if (i < hm) {
                    yp += width;
                }
            }

            yi = x;
            int stackPointer = radius;

            for (int y = 0; y < height; y++) {
                // Keeps the source alpha bits and packs the averaged red, green and blue from the
                // horizontal results.
                pixels[yi] = (0xff000000 & pixels[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= rout;
                gsum -= gout;
                bsum -= bout;

                int stackStart = stackPointer - radius + div;
                int[] sir = stack[stackStart % div];

                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];

                if (x == 0) {
                    // Here vmin holds row offsets already multiplied by width, filled while
                    // processing the first column.
                    vmin[y] = Math.min(y + radius + 1, hm) * width;
                }
                int p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rin += sir[0];
                gin += sir[1];
                bin += sir[2];

                rsum += rin;
                gsum += gin;
                bsum += bin;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];

                rout += sir[0];
                gout += sir[1];
                bout += sir[2];

                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];

                yi += width;
            }
        }

        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // 模糊半径
    private static final int RADIUS = 25;
}
