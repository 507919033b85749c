package com.android.wacai.webview.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that is drawn in one mask colour, so nav bar icons follow the bar's theme.
 */
public class ColorMaskImageView extends ImageView {
    public ColorMaskImageView(Context context) {
        super(context);
    }

    public ColorMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaskColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
