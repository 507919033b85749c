package com.selravo.wjz.picker;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * File checks and compression for pictures chosen in the picker.
 */
public class ImageFileUtils {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Compresses the picture into the picker's cache; when nothing is produced the original file
     * is returned.
     */
    public static File compress(Context context, String path) throws IOException {
        File file = PhotoFileUtils.compressWithLuban(context, path);
        return file != null ? file : new File(path);
    }
}
