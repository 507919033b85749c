/*
 * Scales a bitmap down so it fits inside a target width and height, never enlarging it, then
 * writes it to a file as JPEG and recycles it. compressBitmap gets a Matrix and the scaled size
 * from computeScale, applies the Matrix through cropBitmap over the whole image, and passes the
 * result to saveBitmap.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.selravo.wjz.common.LogUtil;

import java.io.FileOutputStream;

public class BitmapUtil {
    /**
     * atte counts the attempts so far, and beta is the quality handed to Bitmap.compress. Starting
     * from atte 0, an OutOfMemoryError triggers a retry until the counter passes 3, so at most
     * four scaling attempts are made. A null bitmap skips scaling, and saveBitmap then returns
     * false.
     */
    public static final boolean compressBitmap(Bitmap bitmap, String output, float width, float height, int atte, int beta) {

        Size size = new Size();
        ScaleResult scale = bitmap == null ? null : computeScale(size, bitmap.getWidth(), bitmap.getHeight(), width, height, 0);
        // A scaled width of 0 skips scaling, and the original bitmap is saved unchanged; a target
        // width of 0 gives this case.
        if (bitmap != null && scale.width != 0) {
            atte++;
            try {
                LogUtil.d("CompressImage", "压缩图片第 " + atte + " 次");
                if (bitmap != null) {
                    bitmap = cropBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scale.matrix, false);
                    LogUtil.d("CompressImage", "压缩图片第 " + atte + " 次成功");
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (atte <= 3) {
                    compressBitmap(bitmap, output, width, height, atte, beta);
                }
            }
        }
        LogUtil.d("CompressImage", "压缩图片第 " + atte + " 次成功");
        return saveBitmap(bitmap, output, beta);
    }

    public static final boolean saveBitmap(Bitmap bitmap, String path, int beta) {
        return saveBitmap(bitmap, path, beta, Bitmap.CompressFormat.JPEG);
    }

    public static final boolean saveBitmap(Bitmap bitmap, String path, int beta, Bitmap.CompressFormat format) {
        boolean flag = false;
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                flag = bitmap.compress(format, beta, fos);
                fos.flush();
                // The bitmap is recycled right after a successful write, so the caller must not
                // use it afterwards; if an exception comes first, it is left unrecycled.
                if (bitmap != null && !bitmap.isRecycled()) {
                    //将Bitmap回收
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // If opening the file failed, fos is still null and this call throws; the
                    // catch below absorbs that.
                    fos.close();
                } catch (Exception e) {
                    LogUtil.d("CompressImage", "关闭流错误");
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    public static final Bitmap cropBitmap(Bitmap bitmap, int x, int y, int w, int h, Matrix m, boolean filter) {

        return Bitmap.createBitmap(bitmap, x, y, w, h, m, filter);
    }

    /**
     * When either ratio of target to original is below 1, the scale is the smaller ratio;
     * otherwise it is 1. For a 4000x3000 bitmap and a 1000x1000 target, sw is 0.25 and sh is
     * 0.333, so the scale is 0.25 and the result is 1000x750. At 90 or 270 degrees the target and
     * the recorded size are swapped to match the rotated image.
     */
    private static final ScaleResult computeScale(Size size, int w0, int h0, float width, float height, int degree) {

        float wView = width;
        float hView = height;
        // Bitmap 旋转后宽高
        float wScreen, hScreen;
        float sw, sh; // 原图到显示的比例
        if (degree == 90 || degree == 270) {
            wScreen = hView;
            hScreen = wView;
            sw = wScreen / w0;
            sh = hScreen / h0;
            size.width = h0;
            size.height = w0;
        } else {
            wScreen = wView;
            hScreen = hView;
            sw = wScreen / w0;
            sh = hScreen / h0;
            size.width = w0;
            size.height = h0;
        }
        ScaleResult result = new ScaleResult();
        result.matrix = new Matrix();
        float scale;
        if (sw < 1 || sh < 1) {
            if ((sw - sh) > 0) { // 高度小
                scale = sh;
            } else { // 宽度小
                scale = sw;
            }
        } else {
            scale = 1.0f;
        }
        result.width = (int) (size.width * scale);
        result.height = (int) (size.height * scale);
        result.matrix.setScale(scale, scale);
        result.matrix.postRotate(degree);
        return result;
    }

    private static class Size {
        int width;
        int height;
    }

    /**
     * Holds the scaled width and height, plus a Matrix that scales first and then rotates.
     */
    private static class ScaleResult extends Size {
        Matrix matrix;
    }


}
