/*
 * Turns a rightward swipe that starts near the left edge into a back press, checking each touch
 * before the views get it. A down within 24 dp of the left edge records where the swipe started.
 * The matching up closes the screen only if the finger moved right by more than a third of the
 * screen width and further across than down; every other event passes on unchanged.
 */
package com.selravo.wjz.activity;

import android.view.MotionEvent;

/**
 * Screen that the user can close by swiping right from its left edge, unless turned off with
 * setSwipeBackEnable(false).
 */
public class BaseSwipeBackActivity extends Base {

    private boolean swipeBackEnable = true;
    /**
     * -1 means no edge swipe is in progress; a down that starts beyond the edge sets it back to
     * -1.
     */
    private float downX = -1;
    private float downY;

    @Override
    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            // 24 dp converted to pixels, for example 72 px at density 3.
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX() <= edge ? ev.getX() : -1;
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (downX >= 0) {
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        // Cleared before the distance check so that each up ends the gesture,
                        // whether or not it closes the screen.
                        downX = -1;
                        // Example: on a 1080 px wide screen the limit is 360; a swipe from x 10 to
                        // x 400 with 50 px of vertical drift gives dx 390 > 360 and 390 > 50, so
                        // it goes back.
                        if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > dy) {
                            onBackPressed();
                            // Returning true consumes the up, so the views below never receive it.
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
