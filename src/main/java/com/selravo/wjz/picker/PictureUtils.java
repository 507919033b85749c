package com.selravo.wjz.picker;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Mime-type and shape checks for the pictures the picker lists.
 */
public class PictureUtils {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * Maps a mime type to a media kind; a missing type counts as an image, as the picker only
     * lists images.
     */
    public static int getMediaType(String pictureType) {
        if (!TextUtils.isEmpty(pictureType)) {
            if (pictureType.startsWith("video")) {
                return TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return TYPE_AUDIO;
            }
        }
        return TYPE_IMAGE;
    }

    public static boolean checkPictureType(String pictureType) {
        return !TextUtils.isEmpty(pictureType) && pictureType.startsWith("image/gif");
    }

    /**
     * A long image is one more than three times as tall as it is wide.
     */
    public static boolean isLongImage(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > bitmap.getWidth() * 3;
    }
}
