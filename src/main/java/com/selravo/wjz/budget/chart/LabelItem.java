/*
 * Describes one text label queued for drawing: its text, paint, rectangle and priority, plus an
 * optional anchor point and placement code that let the collision pass in SuitLineView move it
 * around that anchor. Placement codes combine bit 0x01 (left of the anchor) and 0x10 (above it).
 * So 17 is top-left, 18 top-right, 33 bottom-left and 34 bottom-right.
 */
package com.selravo.wjz.budget.chart;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class LabelItem implements Comparable {

    /**
     * Lower numbers sort first and so claim space first; labels left at the default of 10 are
     * placed after every label given a smaller number.
     */
    private int priority = 10;
    private String text;
    private RectF rect;
    //标签字体颜色
    private Paint paint;
    //显示区域 0 X轴下方 1 图形估计
    private int area;
    //具体位置, 0x01 锚点左侧, 0x10 锚点上方
    private int placement = -1;
    //背景颜色
    private boolean hasBackground = false;
    private int backgroundColor;
    //标注的点
    private PointF anchor;

    /**
     * Orders labels by ascending priority; the cast throws ClassCastException when compared with
     * anything other than a LabelItem.
     */
    @Override
    public int compareTo(Object another) {
        LabelItem anotherLI = (LabelItem) another;
        return comparePriority(anotherLI);
    }

    public int comparePriority(LabelItem another) {
        return this.priority < another.priority ? -1 : (this.priority == another.priority ? 0 : 1);
    }

    //计算标签下一位置
    public int nextPlacement() {
        // Steps through the fixed cycle 17, 18, 33, 34. After 34, or from any other value
        // including -1, it returns -1, which callers treat as no placement left.
        int next = -1;
        if (placement == 17) {
            next = 18;
        } else if (placement == 18) {
            next = 33;
        } else if (placement == 33) {
            next = 34;
        }
        return next;
    }

    //标签位置朝向有改变时更新布局
    public RectF updateRect() {
        // Keeps the rect's width and height and moves it in place so one corner touches the
        // anchor, with no gap. Example: anchor (100, 50), a 40 by 20 rect and placement 17 give
        // left 60, top 30, right 100, bottom 50. With placement -1, no anchor or no rect, the rect
        // comes back unchanged.
        if (placement != -1 && anchor != null && rect != null) {
            boolean left = (placement & 0x01) == 0x01;
            boolean top = (placement & 0x10) == 0x10;

            float labelWidth = rect.width();
            float labelHeight = rect.height();

            if (left) {
                rect.left = anchor.x - labelWidth;
            } else {
                rect.left = anchor.x;
            }
            rect.right = rect.left + labelWidth;

            if (top) {
                rect.top = anchor.y - labelHeight;
            } else {
                rect.top = anchor.y;
            }
            rect.bottom = rect.top + labelHeight;

        }
        return rect;
    }

    public boolean overlaps(LabelItem li) {
        boolean overlaps = false;
        RectF rect2 = li.getRect();

        if (rect2 != null) {
            // The comparisons are strict, so rectangles that only share an edge, such as one
            // ending at x 10 and another starting at 10, do not count as overlapping.
            if (rect.left + rect.width() > rect2.left &&
                    rect2.left + rect2.width() > rect.left &&
                    rect.top + rect.height() > rect2.top &&
                    rect2.top + rect2.height() > rect.top) {
                overlaps = true;
            }
        }
        return overlaps;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public boolean hasBackground() {
        return hasBackground;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
