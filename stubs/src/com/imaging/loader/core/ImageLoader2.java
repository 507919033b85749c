// Stand-in for the image loader library's ImageLoader2 (no registry serves it); the code uses only its log tag.
package com.imaging.loader.core;

public class ImageLoader2 {
    public static final String TAG = "ImageLoader";
}
