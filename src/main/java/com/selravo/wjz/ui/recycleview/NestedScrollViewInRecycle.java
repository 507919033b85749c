package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scrolling page of the month comparison screen, which holds lists that do not scroll
 * themselves.
 */
public class NestedScrollViewInRecycle extends NestedScrollView {

    public NestedScrollViewInRecycle(Context context) {
        this(context, null);
    }

    public NestedScrollViewInRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
