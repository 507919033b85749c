/*
 * Sets per-item offsets so every column of a grid gets the same total horizontal spacing.
 * getItemOffsets takes the column from the adapter position modulo spanCount and splits spacing
 * between left and right. With includeEdge it also adds outer edges, a top gap for the first row
 * and a bottom gap under every row.
 */
package com.selravo.wjz.picker;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = GridSpacingItemDecoration.class.getSimpleName();
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // Example with spacing 8 and span 4: column 0 gets left 8 and right 2, column 1 gets left
        // 6 and right 4, and column 3 gets left 2 and right 8, so each gap between neighbours
        // totals 8.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing, because each item's bottom offset already
            // separates it from the row below.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
        }
    }
}
