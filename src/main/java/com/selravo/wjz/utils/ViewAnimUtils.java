package com.selravo.wjz.utils;

import android.view.View;

/**
 * Small view animations.
 */
public class ViewAnimUtils {

    /** Turns a drop-down arrow up (open) or back down (closed). */
    public static void rotateArrow(View arrow, boolean open) {
        if (arrow == null) {
            return;
        }
        arrow.animate().rotation(open ? 180f : 0f).setDuration(200).start();
    }
}
