/*
 * Measures a grid RecyclerView from its own children so that it can wrap its content. Each adapter
 * item is measured without constraints, one child per row or column is summed along the layout
 * direction, and the total goes to setMeasuredDimension. onMeasure drives the loop and calls
 * measureChild for each position. Both share the two-slot childSize array, which measureChild
 * fills with width and height including margins.
 */
package com.selravo.wjz.picker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output of measureChild, with index 0 as width and index 1 as height, margins
     * included. It is reused for every item of a pass and never reset, so a child whose measuring
     * throws leaves the previous item's values in place.
     */
    private int[] childSize = new int[2];

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        // Example: 10 items, span 4, vertical. Items 0, 4 and 8 start rows, so height is three
        // child heights, while width is just item 0's width.
        for (int i = 0; i < count; i++) {

            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), childSize);

            // one child per row (or column) adds to the total, the first child gives the other dimension
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width += childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % span == 0) {
                    height += childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
            }

        }
        // Only an EXACTLY spec replaces the summed size; AT_MOST and UNSPECIFIED keep the content
        // size even when it is larger than widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Gets the position's view from the recycler, measures it with the manager's padding deducted,
     * and writes size plus margins into measuredDimension. Positions at or past getItemCount are
     * ignored; any exception is printed and swallowed, leaving measuredDimension as it was.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // With the UNSPECIFIED parent spec from onMeasure, a fixed layout size stays
                    // EXACTLY, while MATCH_PARENT and WRAP_CONTENT become unconstrained.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Hands the measured view back to the recycler so it can be reused in layout.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
