package com.selravo.wjz.utils;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded image with its corners rounded to the given radius in pixels.
 */
public class RoundCornerDisplayer extends RoundedBitmapDisplayer {

    public RoundCornerDisplayer(int radius) {
        super(radius);
    }
}
