/*
 * Sets a height for the pager when the parent does not fix one. Each attached page is measured
 * with unlimited height, the tallest result becomes an exact height, and the base pager then
 * measures with that height.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home screen's chart pager: it takes the height of its tallest chart page.
 */
public class ViewpagerHomeChart extends CustomViewPager {

    public ViewpagerHomeChart(Context context) {
        this(context, null);
    }

    public ViewpagerHomeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The unspecified height spec lets each page report its natural height instead of
                // being limited by the pager's own spec.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no attached pages the height stays 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
