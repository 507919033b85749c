/*
 * Encodes a string map as JSON text into a square black-and-white QR bitmap, and decodes a QR code
 * from an image file, using ZXing for both. Each operation has a blocking form and an AsyncTask
 * wrapper. The wrapper runs it off the main thread and hands the bitmap or Result to a
 * TaskCallback in onPostExecute. The wrappers catch every exception and deliver null, so callbacks
 * must handle a null result. Decoding is an instance method and needs a QrCodeUtil object, while
 * encoding is static.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selravo.wjz.task.TaskCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeUtil {


    private final String tag = "QRCodeUtil";

    /**
     * 生成二维码
     */
    public static void createQrBitmapAsync(final int qrSize, final HashMap<String, String> result,
                                           final TaskCallback<Bitmap> callback) {
        // AsyncTask must be created and executed on the main thread. The map is passed as the
        // execute argument and read back as params[0].
        new AsyncTask<HashMap<String, String>, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(HashMap<String, String>... params) {
                return createBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                onBitmapReady(result);
            }

            protected Bitmap createBitmap(HashMap<String, String>... params) {//defer operation
                try {
                    return createQrBitmap(qrSize, params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onBitmapReady(Bitmap bitmap) {//main thread
                if (callback != null) {
                    // Runs on the main thread, and receives null when encoding threw.
                    callback.finish(bitmap);
                }
            }
        }.execute(result);
    }

    public static Bitmap createQrBitmap(int qrSize, HashMap<String, String> result) throws WriterException, IOException, JSONException {
        //将结果放入JSONObject对象
        JSONObject jobj = new JSONObject();
        for (Map.Entry<String, String> entry : result.entrySet()) {
            // Entries with a null or empty key are left out of the JSON; values go in as given.
            if (StringUtil.isNotEmpty(entry.getKey())) {
                jobj.put(entry.getKey(), entry.getValue());
            }
        }

        Map<EncodeHintType, String> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        // Encoding requests a qrSize by qrSize matrix with UTF-8 text, so non-ASCII values survive
        // the round trip.
        BitMatrix m = writer.encode(jobj.toString(), BarcodeFormat.QR_CODE, qrSize, qrSize, map);

        int[] pixels = new int[qrSize * qrSize];// 将位图上的像素信息放入数组
        for (int y = 0; y < qrSize; y++) {
            for (int x = 0; x < qrSize; x++) {
                // Cells where m.get(x, y) is true become opaque black, all others opaque white.
                if (m.get(x, y)) {
                    // Pixels are stored row by row: with qrSize 200, the cell at x 3, y 2 lands at
                    // index 403.
                    pixels[y * qrSize + x] = 0xff000000;

                } else {
                    pixels[y * qrSize + x] = 0xffffffff;
                }
            }
        }
        // 将像素集合加载到位图，这里是一个正方形。
        Bitmap bitmap = Bitmap
                .createBitmap(qrSize, qrSize,
                        Bitmap.Config.ARGB_8888);
        // The stride equals qrSize because each row in the array is exactly one bitmap row.
        bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
        return bitmap;
    }


    public  void decodeQrAsync(final String path, final int size, final TaskCallback<Result> callback) {
        new AsyncTask<String, Void, Result>() {

            @Override
            protected Result doInBackground(String... params) {
                return decodeInBackground(params);
            }

            @Override
            protected void onPostExecute(Result result) {
                onResult(result);
            }

            protected Result decodeInBackground(String... params) {//defer operation
                try {
                    // size is the expected width used to downsample the image before scanning.
                    return decodeQr(params[0], size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onResult(Result qQrResult) {//main thread
                if (callback != null) {
                    callback.finish(qQrResult);
                }
            }
        }.execute(path);
    }

    /**
     * 识别二维码
     *
     * @param size 预期大小
     */
    public Result decodeQr(String path, int size) {
        Result qQrResult;
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // 先获取原大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        // Integer division sets the downsampling factor: a 1000-pixel-wide image with size 300
        // gives 3. Widths below size give 0, which is raised to 1. The decoder itself rounds the
        // factor down to a power of two.
        options.inSampleSize = options.outWidth / size;
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        // If the file cannot be decoded this returns null, and the NullPointerException thrown at
        // getWidth is caught below, which yields null.
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        try {
            int width = scanBitmap.getWidth();
            int height = scanBitmap.getHeight();
            int[] pixels = new int[width * height];
            scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            //生成位图原始数据
            RGBLuminanceSource ps = new RGBLuminanceSource(width, height, pixels);

            // HybridBinarizer turns the luminance source into black and white bits for
            // QRCodeReader.
            BinaryBitmap ba = new BinaryBitmap(new HybridBinarizer(ps));

            QRCodeReader reader = new QRCodeReader();
            //解码
            qQrResult = reader.decode(ba, hints);
        } catch (Exception ex) {
            ex.printStackTrace();
            qQrResult = null;
        }
        return qQrResult;
    }
}
