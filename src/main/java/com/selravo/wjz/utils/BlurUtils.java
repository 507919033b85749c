/*
 * Makes a blurred, quarter-size copy of a bitmap. blur scales the source down, unpacks its pixels
 * into an int array, and runs boxBlur twice: once along rows, then once along columns.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;

/**
 * Makes a blurred copy of a bitmap (a box blur run on a scaled-down copy).
 */
public class BlurUtils {

    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Both sides shrink to a quarter (1000x600 gives 250x150), and the max keeps at least one
        // pixel for sources under 4 pixels wide or tall.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        // The ARGB_8888 copy is mutable, which setPixels below requires.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the downscaled copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        // The horizontal pass fills out, and the vertical pass writes back into pixels, so the two
        // arrays swap roles between passes.
        boxBlur(pixels, out, width, height, radius, true);
        boxBlur(out, pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped to the line, so the count shrinks at the edges: with
                // radius 2, i=0 averages k=0..2, which is three pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // Unsigned shift, because alpha sits in the int's sign bit.
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each average is at most 255, so the channels cannot overlap when repacked.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
