/*
 * A LinearLayout cell, built from XML, that holds an icon and a label and carries a generic
 * payload, a caller-set point, a draggable flag and its bounds from the last layout pass.
 * getImageViewPoint combines the stored point with the icon's offset inside this view. A global
 * layout listener can be attached to the icon's view tree, at most one at a time, and removed
 * again.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

public class ItemDragView<DATA> extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;
    private DATA data;
    private String label;

    /**
     * Parent-relative edges recorded by onLayout on each layout pass.
     */
    private int layoutLeft, layoutTop, layoutRight, layoutBottom;

    private Point point = new Point();
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * True until setDraggable changes it; the flag is only stored and returned here.
     */
    private boolean draggable = true;

    public ItemDragView(Context context) {
        this(context, null);
    }

    public ItemDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are found only after XML inflation; a view built in code without them keeps
        // both null, and setIcon, setLabel and the listener methods need them.
        iconView = (ImageView) findViewById(R.id.iv_top_image);
        labelView = (TextView) findViewById(R.id.tv_text);
    }

    /**
     * Reuses the current layout parameters or, when there are none yet, creates LinearLayout
     * parameters, then sets both sizes in pixels.
     */
    public void setSize(int w, int h) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(w, h);
        }
        layoutParams.height = h;
        layoutParams.width = w;
        setLayoutParams(layoutParams);
    }

    public View getIconView() {
        return iconView;
    }

    public void setPoint(int x, int y) {
        point.set(x, y);
    }

    /**
     * Returns the stored Point itself, so changing it changes this view's point.
     */
    public Point getPoint() {
        return point;
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public String getLabel() {
        return label;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;

    }

    public boolean isDraggable() {
        return draggable;
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutLeft = l;
        layoutTop = t;
        layoutRight = r;
        layoutBottom = b;
    }

    public int getLayoutLeft() {
        return layoutLeft;
    }

    public int getLayoutTop() {
        return layoutTop;
    }

    public void setDATA(DATA data) {
        this.data = data;
    }

    public DATA getDATA() {
        return data;
    }

    public Drawable getIconDrawable() {
        return iconView.getDrawable();
    }

    /**
     * Adds the icon's left and top within its parent to the stored point, e.g. point (100, 50)
     * with the icon at (8, 4) gives (108, 54).
     */
    public Point getImageViewPoint() {
        return new Point(point.x + iconView.getLeft(), point.y + iconView.getTop());
    }

    @SuppressLint("NewApi")
    public void setOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        // Registers only when no listener is held; a second call is ignored until
        // removeGlobalLayoutListener clears the first.
        if (this.globalLayoutListener == null) {
            iconView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            this.globalLayoutListener = globalLayoutListener;
        }
    }

    @SuppressLint("NewApi")
    public void removeGlobalLayoutListener() {
        if (globalLayoutListener != null) {
            // Unregisters from the icon's current view tree observer and clears the field so a new
            // listener can be set.
            iconView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

}
