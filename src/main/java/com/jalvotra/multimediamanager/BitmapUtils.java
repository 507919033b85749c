package com.jalvotra.multimediamanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Helpers for BitmapCache: the bytes a bitmap takes and decoding a bitmap from its key (a file path).
 */
public class BitmapUtils {
    public static long getSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return (long) bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
