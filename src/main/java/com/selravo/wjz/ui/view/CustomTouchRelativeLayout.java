/*
 * A RelativeLayout that passes touches to its children only inside pixel rectangles given through
 * setTouchPixels. The down event of each gesture is tested against the rectangles, and the result
 * is kept in touchInside so the rest of that gesture follows the same decision.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.List;

public class CustomTouchRelativeLayout extends RelativeLayout {

    /**
     * Stays null until setTouchPixels is called, and while it is null no gesture reaches the
     * children. The list is held by reference, not copied.
     */
    private List<int[]> touchRects;

    private boolean touchInside;

    public CustomTouchRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a gesture whose down event lands inside one of the touch rects reaches the children; every other event is consumed here
        boolean handled=true;
        switch (ev.getAction()) {
            case  MotionEvent.ACTION_DOWN:
                 int  x=(int)ev.getX();
                 int y=(int)ev.getY();
                // For example, with the rect {10, 20, 110, 70} a down at (50, 40) passes and a
                // down at (10, 40) is blocked. Secondary pointer downs do not match ACTION_DOWN,
                // so they go to the default branch and follow the first down's decision.
                touchInside = isInsideTouchRect(x, y);
                if (touchInside) {
                    handled = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                if (touchInside) {
                    handled = super.dispatchTouchEvent(ev);
                }
                break;
        }
        // A blocked down still returns true, so the parent keeps routing the gesture here instead
        // of offering it to views behind.
        return handled;
    }

    // Each rect is {left, top, right, bottom}; the edges are excluded
    private boolean isInsideTouchRect(int x, int y) {
        if(touchRects!=null) {
            for (int[] pixels : touchRects) {
                if (x > pixels[0] && x < pixels[2] && y > pixels[1] && y < pixels[3]) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setTouchPixels(List<int[]> touchRects) {
        this.touchRects = touchRects;
    }
}
