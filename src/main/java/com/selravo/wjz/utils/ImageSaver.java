package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * Saves a bitmap to a file and tells the media scanner about it.
 */
public class ImageSaver {

    /**
     * Writes the bitmap as JPEG to path and returns that path, or null when the save fails.
     * name is the file's display name for the gallery.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String path, String name) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (!ImageUtil.saveBitmap(bitmap, path)) {
            return null;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        scan.putExtra("name", name);
        context.sendBroadcast(scan);
        return file.getAbsolutePath();
    }
}
