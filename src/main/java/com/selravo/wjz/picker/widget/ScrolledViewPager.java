/*
 * ViewPager whose swipe paging can be switched off at runtime through setScrollble.
 */
package com.selravo.wjz.picker.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrolledViewPager extends ViewPager {

    private boolean scrollable = true;

    public ScrolledViewPager(Context context) {
        super(context);
    }

    public ScrolledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When scrolling is off, both touch methods return false, so the pager neither intercepts nor
     * consumes touches and they stay with its children or parents. Only touch handling is affected
     * by the flag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(scrollable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        if(scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * 设置能否滑动
     */
    public void setScrollble(boolean flag){
        this.scrollable = flag;
    }

    public boolean isScrollable() {
        return scrollable;
    }
}
