/*
 * Draws a drawable divider after each visible RecyclerView child and reserves matching space for
 * it; orientation 1 paints horizontal lines below items, 0 vertical lines to their right.
 */
package com.selravo.wjz.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {


	private Drawable        divider;
	private int             orientation;


	public RecyclerDividerDecoration(Context context, int orientation) {
		divider = ContextCompat.getDrawable(context, R.drawable.shape_recyclerview_line);
		setOrientation(orientation);

	}

	// 1 = vertical, 0 = horizontal
	public void setOrientation(int orientation) {
		// Any value other than 0 or 1 is rejected, so onDraw and getItemOffsets need to handle
		// only these two.
		if (orientation != 1 && orientation != 0) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		if (orientation == 1) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}



	public void drawVertical(Canvas c, RecyclerView parent) {
		// The line spans the parent's width inside its padding.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			new RecyclerView(parent.getContext());
			RecyclerView.LayoutParams paramsChild = (RecyclerView.LayoutParams) child
			 .getLayoutParams();
			// Example: child bottom 200, bottomMargin 8 and intrinsic height 2 give bounds from
			// 208 to 210, just below the child's margin.
			final int top = child.getBottom() + paramsChild.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams paramsChild = (RecyclerView.LayoutParams) child
			 .getLayoutParams();
			// Mirrors drawVertical: the line starts past the child's right margin, is as wide as
			// the drawable and spans the padded height.
			final int left = child.getRight() + paramsChild.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}


	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

		// Reserves the divider's intrinsic size below each item (vertical) or to its right
		// (horizontal), matching where the draw methods paint it.
		if (orientation == 1) {
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}
}
