/*
 * Resolves the app's internal data directory and writes the app's own icon into it as a PNG.
 * saveAppIcon fetches the icon drawable, turns it into a bitmap and saves it under the data
 * directory at the given relative path, returning that path. storageDir is computed once, when the
 * class loads, from the external storage root and the context's package name.
 */
package com.android.wacai.webview.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.lanrovan.lib.common.init.ModuleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppStorageUtils {
    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplecorp/"
            + ModuleManager.getInstance().getContext().getPackageName();

    /**
     * 获取内置存储的应用程序目录
     */
    public static String getDataDir(Context activity) {
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        String packageName = activity.getApplicationContext().getPackageName();
        try {
            // dataDir is the app's private directory under internal storage; null is returned if
            // the package cannot be found.
            return pm.getPackageInfo(packageName, 0).applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 将应用的logo保存在应用的目录下
     */
    public static String saveAppIcon(Context activity, String iconPath) {
        PackageManager packageManager = activity.getPackageManager();
        // Stays empty when the icon lookup fails, so callers get "" rather than a path.
        String path = "";
        try {
            Drawable appDrawable = packageManager
                    .getApplicationIcon(activity.getPackageName());
            Bitmap b = drawableToBitmap(appDrawable);

            // iconPath is relative to the data directory, e.g. "webv_tmp_logo.png" gives
            // <dataDir>/webv_tmp_logo.png.
            path = getDataDir(activity) + "/" + iconPath;
            saveBitmap(b, path,
                    Bitmap.CompressFormat.PNG);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return path;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }

        // BitmapDrawable icons are used directly; any other drawable type is drawn onto a new bitmap.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1, so sizes are raised to at least 1,
            // because createBitmap rejects zero or negative sizes; such a drawable yields a 1x1
            // bitmap.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas or the drawable would draw at its previous bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 将bitmap 存入文件
     */
    private static void saveBitmap(Bitmap bitmap,
                                   String filePath, Bitmap.CompressFormat format) {
        if (bitmap != null) {
            File file = new File(filePath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(format, 100, fos);
                fos.close();
            } catch (IOException e) {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e1) {
                }
            }
        }
    }

}
