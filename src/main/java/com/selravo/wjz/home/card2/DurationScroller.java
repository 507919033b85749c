package com.selravo.wjz.home.card2;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Every scroll uses the configured duration, 500 ms by default, and any duration passed by the
 * caller is ignored.
 */
public class DurationScroller extends Scroller {

    private int duration = 500;

    public DurationScroller(Context context, Interpolator i) {
        super(context, i);
    }

    @Override
    public void startScroll(int i, int i2, int i3, int i4, int i5) {
        super.startScroll(i, i2, i3, i4, duration);
    }


    @Override
    public void startScroll(int i, int i2, int i3, int i4) {
        super.startScroll(i, i2, i3, i4, duration);
    }

    /**
     * Only scrolls started after this call use the new value.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
