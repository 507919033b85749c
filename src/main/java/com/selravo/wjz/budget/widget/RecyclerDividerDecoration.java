/*
 * Spaces and paints dividers between RecyclerView items, for either a horizontal or a vertical
 * list. getItemOffsets reserves room after each item equal to the divider drawable's intrinsic
 * width or height. onDraw then fills that same strip after each attached child, with an optional
 * solid color under the drawable. The header flag from setHasHeader affects both passes: position
 * 0 gets extra space in vertical lists, and its drawable is skipped. Orientation and drawable are
 * fixed at construction, so the drawable's intrinsic size has to stay stable for the offsets and
 * the drawing to line up.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    // 0: horizontal list, otherwise vertical
    private int orientation;
    /**
     * Its intrinsic width (horizontal) or height (vertical) sets both the reserved space and the
     * painted strip, so it must report a non-negative intrinsic size.
     */
    private Drawable divider;
    private Context context;
    /**
     * When true, adapter position 0 gets firstItemOffset extra space in vertical lists and no
     * divider drawable in either orientation.
     */
    private boolean hasHeader;
    /**
     * Zero means no fill; any other ARGB value paints a solid rectangle across the whole divider
     * strip, underneath the drawable.
     */
    private int dividerColor;

    /**
     * These insets shrink the drawable's bounds inside the reserved strip: start and top are added
     * to its left and top, end and bottom are taken off its right and bottom. They do not change
     * the space getItemOffsets reserves.
     */
    private int paddingTopOffset;
    private int paddingStartOffset;
    private int endInset;
    private int bottomInset;
    /**
     * Added below position 0 only in vertical lists and only when hasHeader is true.
     */
    int firstItemOffset;

    public RecyclerDividerDecoration(Context context, int orientation, Drawable divider) {
        firstItemOffset = 0;
        hasHeader = false;
        this.divider = divider;
        this.orientation = orientation;
        this.context = context;
        // Read in pixels from the dp_20 dimension, so the header gap scales with screen density.
        firstItemOffset = this.context.getResources().getDimensionPixelSize(R.dimen.dp_20);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view no longer bound
        // to the adapter. Such a view gets the ordinary divider space, except when the item count
        // is 0: then -1 equals count - 1, so it gets none.
        int position = parent.getChildAdapterPosition(view);
        if (orientation == 0) {
            // Horizontal lists reserve the divider width to the right of every item, the last one
            // included.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            // Position 0 gets the divider height plus firstItemOffset when a header is set. For
            // example, a 2px divider and dp_20 resolving to 40px give 42px. The position equal to
            // state.getItemCount() - 1 gets no space.
            outRect.set(0, 0, 0, position == 0 ? (hasHeader ? divider.getIntrinsicHeight() + firstItemOffset : divider.getIntrinsicHeight()) : (position == state.getItemCount() - 1 ? 0 : divider.getIntrinsicHeight()));
        }
    }

    /**
     * ItemDecoration.onDraw runs before the item views are drawn, so the strips are painted
     * beneath them, inside the parent's padding.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left;
        int right;
        int top;
        int bottom;
        int childCount;
        int i;
        View child;

        if (orientation == 0) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            childCount = parent.getChildCount();

            // The loop stops one short of childCount, so the last attached view gets no divider
            // even when it is not the adapter's last item.
            for (i = 0; i < childCount - 1; i++) {
                child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // The strip starts just past the child's margin. For example, a right edge at 300,
                // a right margin of 8 and a 2px-wide divider give a strip from 308 to 310.
                left = child.getRight() + params.rightMargin;
                right = left + divider.getIntrinsicWidth();

                // The fill is painted before the header check below, so a header still gets the
                // colored strip, only without the drawable.
                if (dividerColor != 0) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(dividerColor);
                    paint.setStyle(Paint.Style.FILL);
                    c.drawRect(left, top, right, bottom, paint);
                }

                // The header is matched by adapter position, so only its divider is skipped, even
                // after scrolling.
                if ((parent.getChildAdapterPosition(child) == 0 && hasHeader) || i == childCount - 1) {
                    continue;
                }

                divider.setBounds(left + paddingStartOffset, top + paddingTopOffset, right - endInset, bottom - bottomInset);
                divider.draw(c);
            }
        } else {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            childCount = parent.getChildCount();

            for (i = 0; i < childCount - 1; i++) {
                child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // For example, a child bottom at 200, a bottom margin of 0 and a 2px divider give
                // a strip from 200 to 202, the space getItemOffsets reserved below it.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + divider.getIntrinsicHeight();

                if (dividerColor != 0) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(dividerColor);
                    paint.setStyle(Paint.Style.FILL);
                    c.drawRect(left, top, right, bottom, paint);
                }

                if ((parent.getChildAdapterPosition(child) == 0 && hasHeader) || i == childCount - 1) {
                    continue;
                }

                // With paddingStartOffset 16 and a padded width of 0 to 360, the drawable covers
                // 16 to 360, which indents the line at its start.
                divider.setBounds(left + paddingStartOffset, top + paddingTopOffset, right - endInset, bottom - bottomInset);
                divider.draw(c);
            }
        }
    }
}
