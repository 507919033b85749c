/*
 * A singleton Volley ImageCache that stores images as files. getBitmap decodes the file for a key
 * when it exists, and putBitmap writes the bitmap to that file as PNG. Both methods find the file
 * through fileFor.
 */
package com.lanrovan.lib.wacvolley.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageLoader's cache kept as PNG files in the "images" folder of the app's cache directory, one
 * file per cache key, so images survive a restart.
 */
public class DiskImageCache implements ImageLoader.ImageCache {

    private static DiskImageCache instance;

    public static synchronized DiskImageCache getInstance() {
        if (instance == null) {
            instance = new DiskImageCache();
        }
        return instance;
    }

    /**
     * The file name is built from the key's hash and length. For example, key "abc" hashes to
     * 96354, which is hex 17862, giving "17862_3". The folder is made on demand at each call.
     */
    private File fileFor(String key) {
        File dir = new File(VolleyTools.getContext().getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    @Override
    public Bitmap getBitmap(String url) {
        File file = fileFor(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(fileFor(url));
            try {
                // PNG is lossless, so the quality value 100 is ignored here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
