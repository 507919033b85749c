package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page indicator for an AutoViewPager: in auto mode the pager's two copy pages get no dot.
 */
public class AutoCirclePageIndicator extends CirclePageIndicator {

    public AutoCirclePageIndicator(Context context) {
        this(context, null);
    }

    public AutoCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAuto(true);
    }
}
