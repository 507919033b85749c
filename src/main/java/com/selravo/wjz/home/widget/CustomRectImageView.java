package com.selravo.wjz.home.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The small colour square before a category in the expense-category card; its colour is the
 * background set through the bg_color binding.
 */
public class CustomRectImageView extends AppCompatImageView {

    public CustomRectImageView(Context context) {
        super(context);
    }

    public CustomRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
