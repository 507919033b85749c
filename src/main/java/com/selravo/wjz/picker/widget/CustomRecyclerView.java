/*
 * RecyclerView whose measured height can be capped through setMaxHeight. A cap of 0, the default,
 * leaves measuring unchanged.
 */
package com.selravo.wjz.picker.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {
    private int maxHeight;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example: with a cap of 600 and a spec size of 1000, the view measures with AT_MOST 600.
        // A spec size of 400 is passed through unchanged.
        if (maxHeight > 0) {
            int hSize = MeasureSpec.getSize(heightSpec);
            if (hSize > maxHeight) {
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            } else {
                super.onMeasure(widthSpec, heightSpec);
            }
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
