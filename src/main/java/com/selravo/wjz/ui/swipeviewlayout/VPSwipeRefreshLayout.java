/*
 * Filters the refresh layout's touch interception for content with sideways pagers. The down point
 * is recorded; once a move goes farther than the touch slop sideways and farther sideways than
 * vertically, the gesture is marked as a pager drag and is never intercepted until up or cancel.
 * All other events fall to the parent's interception.
 */
package com.selravo.wjz.ui.swipeviewlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout over content with sideways pagers: a drag that starts sideways is left
 * to the pager and does not start a refresh.
 */
public class VPSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean pagerDragging;

    public VPSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VPSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction keeps the pointer index, so a second finger's down or up falls to the default
        // case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once marked, the rest of the gesture skips the parent's interception.
                if (pagerDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16 px, a move of 20 right and 10 down marks a pager drag; 20
                // right and 25 down goes to the parent.
                if (dx > touchSlop && dx > dy) {
                    pagerDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pagerDragging = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
