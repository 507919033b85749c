/*
 * Builds image URLs by appending a resize query ("?imageView2/2" with optional width, height and
 * quality segments) to a prefix and image name. The ratio-based helpers take the width from the
 * device screen width, kept in a static field, scale it with scaleByRatio, then delegate to the
 * five-argument buildImageUrl, which every other buildImageUrl overload also reaches.
 * buildPngImageUrl builds the same query on a full URL and adds a PNG format segment for .png
 * files; each URL built is logged.
 */
package com.selravo.wjz.http;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.utils.DeviceUtils;
import com.lanrovan.wjz.common.logging.LogManager;

public class ImageUrlUtils{
    public static final String TAG= ImageUrlUtils.class.getSimpleName();
    /**
     * Zero means not yet read; it is read again on each call while it stays zero, and both
     * screen-based helpers share it.
     */
    private static int screenWidth = 0;
    /**
     * 根据比例对screenHeight进行缩放
     */
    public static int scaleByRatio(int screenHeight, int ratio){
        // Ratios 1 to 10 divide the value, so 1080 with ratio 3 gives 360. Any other ratio below
        // 100, zero and negatives included, leaves it unchanged, and 100 or more is returned as
        // the width itself: ratio 300 gives 300.
        switch (ratio){
            case 1:
                break;
            case 2:
                screenHeight = screenHeight / ratio;
                break;
            case 3:
                screenHeight = screenHeight / ratio;
                break;
            case 4:
                screenHeight = screenHeight / ratio;
                break;
            case 5:
                screenHeight = screenHeight / ratio;
                break;
            case 6:
                screenHeight = screenHeight / ratio;
                break;
            case 7:
                screenHeight = screenHeight / ratio;
                break;
            case 8:
                screenHeight = screenHeight / ratio;
                break;
            case 9:
                screenHeight = screenHeight / ratio;
                break;
            case 10:
                screenHeight = screenHeight / ratio;
                break;
            default:
                screenHeight = ratio < 100 ? screenHeight : ratio;
                break;
        }
        return screenHeight;
    }


    /**
     * @param ratio 图片的1/ratio大小，如果ratio>100，当作宽像素
     */
    public static String getImageUrl(Context context, String imgName,int ratio){
        if (screenWidth == 0 ) {
            screenWidth = DeviceUtils.getScreenWidth(context);
        }
        // An empty prefix makes the result just the image name plus the query, e.g.
        // "a.jpg?imageView2/2/w/360" for width 360.
        return buildImageUrl("", imgName, scaleByRatio(screenWidth, ratio));
    }

    /**
     * @param ratio 图片的1/ratio大小，如果ratio>100，当作宽像素
     */
    public static String getOssImageUrl(Context context, String imgName,int ratio){
        if (screenWidth == 0 ) {
            screenWidth = DeviceUtils.getScreenWidth(context);
        }
        return buildImageUrl("https://imagefile.cdn.example/", imgName, scaleByRatio(screenWidth, ratio));
    }



    /**
     * @param width 指定的宽度，单位像素
     */
    public static String buildImageUrl(String prefix,String imgName,int width){
        return buildImageUrl(prefix, imgName, width,  0);
    }

    /**
     * @param width 指定的宽度，单位像素
     * @param height 指定的高度，单位像素
     */
    public static String buildImageUrl(String url,int width, int height){
        // The whole URL is passed as the prefix with an empty name.
        return buildImageUrl(url, "", width, height, 0);
    }

        /**
     * @param width 指定的宽度，单位像素
     * @param height 指定的宽度高度，单位像素
     */
    public static String buildImageUrl(String prefix,String imgName,int width, int height){
        return buildImageUrl(prefix, imgName, width, height, 0);
    }

    /**
     * @param width 指定的宽度，单位像素
     * @param height 指定的宽度高度，单位像素
     * @param quality 图片质量
     */
    public static String buildImageUrl(String prefix,String imgName,int width, int height,int quality){
        StringBuilder sb = new StringBuilder();
        StringBuilder paramStr = new StringBuilder();
        // && binds tighter than ||, so the query is added when width or height is positive or
        // quality lies in 1..100; with none of these the result is prefix plus name unchanged.
        if (width > 0 || height > 0 || quality > 0 && quality <= 100) {
            paramStr.append("?imageView2").append("/2");
            // Segments come in the order width, height, quality: width 360, height 0, quality 80
            // yields "?imageView2/2/w/360/q/80".
            if (width > 0)
                paramStr.append("/w").append("/").append(String.valueOf(width));
            if (height > 0)
                paramStr.append("/h").append("/").append(String.valueOf(height));
            if (quality > 0 && quality <= 100)
                paramStr.append("/q").append("/").append(quality);
        }
        sb.append(prefix).append(imgName).append(paramStr);
        String newUrl=sb.toString();
        LogManager.getLogger(TAG).log("==> new_image_url:" + newUrl);

        return newUrl;
    }

    /**
     * @param width ORIGIN 指定的宽度，单位像素
     * @param height ORIGIN 指定的宽度高度，单位像素
     * @param quality ORIGIN 图片质量
     */
    public static String buildPngImageUrl(String url,int width, int height,int quality){
        String imageUrl = null;
        if (!TextUtils.isEmpty(url)){
            String pngImgFormat = null;
            // The suffix is everything from the last dot and must equal ".png" exactly, case
            // included.
            int pos = url.lastIndexOf(".");
            if (pos != -1) {
                String suffix = url.substring(pos);

                if (TextUtils.equals(suffix, ".png"))
                    pngImgFormat = "/format/png";
            }

            StringBuilder sb = new StringBuilder();
            StringBuilder paramStr = new StringBuilder();
            if (width > 0 || height > 0 || quality > 0 && quality <= 100) {
                paramStr.append("?imageView2").append("/2");
                if (width > 0)
                    paramStr.append("/w").append("/").append(String.valueOf(width));
                if (height > 0)
                    paramStr.append("/h").append("/").append(String.valueOf(height));
                if (quality > 0 && quality <= 100)
                    paramStr.append("/q").append("/").append(quality);
                // The format segment is only appended inside the query, so a .png URL with no
                // positive size and no valid quality gets none.
                if (!TextUtils.isEmpty(pngImgFormat))
                    paramStr.append(pngImgFormat);
            }
            sb.append(url).append(paramStr);
            imageUrl = sb.toString();
            LogManager.getLogger(TAG).log("==> new_image_url:" + imageUrl);
        }

        // Null is returned for a null or empty URL.
        return imageUrl;
    }
}
