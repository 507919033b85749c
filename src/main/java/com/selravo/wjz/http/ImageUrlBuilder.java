package com.selravo.wjz.http;

public class ImageUrlBuilder {

    /** The image under key on the prefix host, sized width by height (see ImageUrlUtils). */
    public static String buildUrl(String prefix, String key, int width, int height) {
        return ImageUrlUtils.buildImageUrl(prefix, key, width, height);
    }
}
