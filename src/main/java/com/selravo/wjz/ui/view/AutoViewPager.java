package com.selravo.wjz.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner pager that turns its pages on a timer and loops. In auto mode the adapter holds a copy
 * of the last page in front and a copy of the first page at the end; landing on a copy jumps to
 * the real page, so swiping and the timer go round without an end.
 */
public class AutoViewPager extends CustomViewPager {
    private static final int DEFAULT_AUTO_TIME = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean auto;
    private boolean playing;
    private boolean interceptAndMeasureChild = true;
    private int autoTime = DEFAULT_AUTO_TIME;
    private AutoCirclePageIndicator indicator;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!playing || !canLoop()) {
                return;
            }
            setCurrentItem(getCurrentItem() + 1, true);
            handler.postDelayed(this, autoTime);
        }
    };

    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
    }

    /** Loops only with at least two real pages, that is four with the two copies. */
    private boolean canLoop() {
        PagerAdapter adapter = getAdapter();
        return auto && adapter != null && adapter.getCount() >= 4;
    }

    private void jumpFromCopy() {
        if (!canLoop()) {
            return;
        }
        int count = getAdapter().getCount();
        int current = getCurrentItem();
        if (current == 0) {
            setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            setCurrentItem(1, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (canLoop()) {
            setCurrentItem(1, false);
        }
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
        if (!auto) {
            stopAutoScroll();
        }
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAutoTime(int autoTime) {
        this.autoTime = autoTime;
    }

    public void bindIndicator(AutoCirclePageIndicator indicator) {
        this.indicator = indicator;
    }

    public AutoCirclePageIndicator getIndicator() {
        return indicator;
    }

    /** With true the pager takes the height of its tallest page; with false its own layout height. */
    public void setInterceptAndMeasureChild(boolean interceptAndMeasureChild) {
        this.interceptAndMeasureChild = interceptAndMeasureChild;
        requestLayout();
    }

    public void startAutoPlay() {
        startAutoScroll();
    }

    public void startAutoScroll() {
        handler.removeCallbacks(turnPage);
        playing = true;
        handler.postDelayed(turnPage, autoTime);
    }

    public void stopAutoScroll() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startAutoScroll();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (interceptAndMeasureChild && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
