/*
 * Subclasses the support library SwipeRefreshLayout without changing it, and is the base of
 * VPSwipeRefreshLayout.
 */
package com.selravo.wjz.ui.swipeviewlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout (the support library one).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
