/*
 * ScrollView that reports each scroll position change to one optional listener, after the base
 * class has handled the change.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以实现滚动事件监听的 ScrollView
 */
public class MyScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScrolled(int currentX, int currentY, int oldX, int oldY);
    }

    private OnScrollListener listener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        super.onScrollChanged(currentX, currentY, oldX, oldY);
        // With no listener set, the view scrolls like a plain ScrollView.
        if (listener != null) {
            listener.onScrolled(currentX, currentY, oldX, oldY);
        }
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        // Only one listener is held; a new call replaces it, and null stops the callbacks.
        this.listener = listener;
    }
}
