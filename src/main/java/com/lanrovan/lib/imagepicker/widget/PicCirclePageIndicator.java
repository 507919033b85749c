/*
 * Draws one circle per ViewPager page along a horizontal (0) or vertical (1) axis, plus a filled
 * circle that marks the current page. setViewPager makes this view the pager's page change
 * listener. The pager callbacks update the page state that onDraw reads and are forwarded to an
 * optional listener set through setOnPageChangeListener. With snap on, the fill jumps to the
 * selected page; with snap off, it slides with the scroll offset. Taps near either end step pages,
 * moves past the paging slop fake-drag the pager, and only the current page survives state saving.
 */
package com.lanrovan.lib.imagepicker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanrovan.lib.imagepicker.R;

public class PicCirclePageIndicator extends View implements PageIndicatorListener {
    private final Paint pagePaint;
    private final Paint strokePaint;
    private final Paint fillPaint;
    /**
     * Page reported by the latest scroll or selection callback; together with pageOffset it places
     * the fill when snap is off.
     */
    private int currentPage;
    /**
     * Page the fill sits on when snap is on; changed only in onPageSelected and on restore.
     */
    private int selectedPage;
    /**
     * Last pager scroll state; 0 is idle, which lets onPageSelected move the fill even when snap
     * is off.
     */
    private int scrollState;
    private float pageOffset;
    private int touchSlop;
    /**
     * -1 means no pointer is tracked until the first down event.
     */
    private float lastMotionX = -1;
    private int activePointerId = -1;
    /**
     * Set once a move passes touchSlop and cleared on up or cancel.
     */
    private boolean isDragging;
    private ViewPager viewPager;
    /**
     * Receives every pager callback after this view handles it, because the indicator takes the
     * pager's own listener slot.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private boolean snap;
    private int orientation;
    private boolean centered;
    private float radius;

    public void setCentered(boolean centered) {
        this.centered = centered;
        this.invalidate();
    }

    public void setPageColor(int pageColor) {
        this.pagePaint.setColor(pageColor);
        this.invalidate();
    }

    public int getPageColor() {
        return this.pagePaint.getColor();
    }

    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        this.invalidate();
    }

    public int getFillColor() {
        return this.fillPaint.getColor();
    }

    /**
     * Only 0 and 1 are accepted, and anything else throws; a layout pass is requested because
     * onMeasure swaps axes by orientation.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                this.requestLayout();
                return;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        this.invalidate();
    }

    public int getStrokeColor() {
        return this.strokePaint.getColor();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.invalidate();
    }

    public float getStrokeWidth() {
        return this.strokePaint.getStrokeWidth();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        this.invalidate();
    }

    public float getRadius() {
        return this.radius;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        this.invalidate();
    }

    public PicCirclePageIndicator(Context context) {
        this(context, (AttributeSet) null);
    }

    public PicCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lastMotionX = -1;
        activePointerId = -1;

        // In a layout editor preview no resources or attributes are read, so radius, colors and
        // touchSlop keep their Java defaults.
        if (!this.isInEditMode()) {
            Resources res = this.getResources();
            int defaultPageColor = res.getColor(R.color.p_color_default_circle_indicator_page);
            int defaultFillColor = res.getColor(R.color.p_color_default_circle_indicator_fill);
            int defaultStrokeColor = res.getColor(R.color.p_color_default_circle_indicator_stroke);
            float defaultStrokeWidth = res.getDimension(R.dimen.p_size_2);
            float defaultRadius = res.getDimension(R.dimen.p_size_2);

            // Attribute values fall back to the PicCustomCirclePageIndicator style and then to the
            // resource defaults read above; centered and snap default to true, orientation to 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PicCirclePageIndicator, defStyle, R.style.PicCustomCirclePageIndicator);
            this.centered = a.getBoolean(R.styleable.PicCirclePageIndicator_pic_centered, true);
            this.orientation = a.getInt(R.styleable.PicCirclePageIndicator_android_orientation, 0);
            this.pagePaint.setStyle(Paint.Style.FILL);
            this.pagePaint.setColor(a.getColor(R.styleable.PicCirclePageIndicator_pic_pageColor, defaultPageColor));
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(a.getColor(R.styleable.PicCirclePageIndicator_pic_strokeColor, defaultStrokeColor));
            this.strokePaint.setStrokeWidth(a.getDimension(R.styleable.PicCirclePageIndicator_pic_strokeWidth, defaultStrokeWidth));
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(a.getColor(R.styleable.PicCirclePageIndicator_pic_fillColor, defaultFillColor));
            this.radius = a.getDimension(R.styleable.PicCirclePageIndicator_pic_radius, defaultRadius);
            this.snap = a.getBoolean(R.styleable.PicCirclePageIndicator_pic_snap, true);
            Drawable background = a.getDrawable(R.styleable.PicCirclePageIndicator_android_background);

            if (background != null) {
                this.setBackgroundDrawable(background);
            }

            a.recycle();
            ViewConfiguration configuration = ViewConfiguration.get(context);
            // The paging slop is the distance a move must exceed before dragging starts.
            this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.viewPager != null) {
            int count = this.viewPager.getAdapter().getCount();
            if (count != 0) {
                // A page index past the end is pulled back to the last page; that call
                // invalidates, so circles are drawn on the next pass instead of this one.
                if (this.currentPage >= count) {
                    this.setCurrentItem(count - 1);
                } else {
                    float dX;
                    float dY;
                    int longSize;
                    int longPaddingBefore;
                    int longPaddingAfter;
                    int shortPaddingBefore;
                    if (this.orientation == 0) {
                        longSize = this.getWidth();
                        longPaddingBefore = this.getPaddingLeft();
                        longPaddingAfter = this.getPaddingRight();
                        shortPaddingBefore = this.getPaddingTop();
                    } else {
                        longSize = this.getHeight();
                        longPaddingBefore = this.getPaddingTop();
                        longPaddingAfter = this.getPaddingBottom();
                        shortPaddingBefore = this.getPaddingLeft();
                    }

                    // Circle centers sit three radii apart, leaving one radius of gap between
                    // circles that are two radii wide.
                    float threeRadius = this.radius * 3.0F;
                    float shortOffset = (float) shortPaddingBefore + this.radius;
                    float longOffset = (float) longPaddingBefore + this.radius;
                    if (this.centered) {
                        // Example, horizontal, width 200, no padding, radius 4, five pages: 4 +
                        // 100 - 30 puts the first center at 74, then 86, 98, 110 and 122.
                        longOffset += ((float) longSize - (float) longPaddingBefore - (float) longPaddingAfter) / 2.0F - (float) count * threeRadius / 2.0F;
                    }

                    float drawLong = this.radius;
                    if (this.strokePaint.getStrokeWidth() > 0.0F) {
                        // Shrinks the page fill so it sits inside the stroke ring; radius 4 with
                        // stroke 2 fills at radius 3 and rings at radius 4.
                        drawLong -= this.strokePaint.getStrokeWidth() / 2.0F;
                    }

                    for (int fillPosition = 0; fillPosition < count; ++fillPosition) {
                        float drawShort = longOffset + (float) fillPosition * threeRadius;
                        if (this.orientation == 0) {
                            dX = drawShort;
                            dY = shortOffset;
                        } else {
                            dX = shortOffset;
                            dY = drawShort;
                        }

                        // A fully transparent page paint skips the fill draw.
                        if (this.pagePaint.getAlpha() > 0) {
                            canvas.drawCircle(dX, dY, drawLong, this.pagePaint);
                        }

                        // The two are equal only when the stroke width is 0 or less, and then no
                        // ring is drawn.
                        if (drawLong != this.radius) {
                            canvas.drawCircle(dX, dY, this.radius, this.strokePaint);
                        }
                    }

                    // Example without snap: page 2, offset 0.5 and spacing 12 give 24 + 6 = 30,
                    // halfway between the third and fourth circles; with snap, the selected page
                    // alone sets it.
                    float fillOffset = (this.snap ? (float) this.selectedPage : (float) this.currentPage) * threeRadius;
                    if (!this.snap) {
                        fillOffset += this.pageOffset * threeRadius;
                    }

                    if (this.orientation == 0) {
                        dX = longOffset + fillOffset;
                        dY = shortOffset;
                    } else {
                        dX = shortOffset;
                        dY = longOffset + fillOffset;
                    }

                    // The fill is drawn last at full radius, so it covers the page circle at that
                    // spot.
                    canvas.drawCircle(dX, dY, this.radius, this.fillPaint);
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // The base view's handling wins; otherwise every event is consumed while a pager with
        // pages is bound.
        if (super.onTouchEvent(ev)) {
            return true;
        } else if (this.viewPager != null && this.viewPager.getAdapter().getCount() != 0) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Tracks the first pointer and where it went down; later moves measure from
                    // this x until dragging begins.
                    this.activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    this.lastMotionX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!this.isDragging) {
                        int count = this.viewPager.getAdapter().getCount();
                        int width = this.getWidth();
                        float halfWidth = (float) width / 2.0F;
                        float sixthWidth = (float) width / 6.0F;
                        // halfWidth minus sixthWidth is a third of the width, so on a 300 px view
                        // an up before x 100 goes back and one after x 200 goes forward, within
                        // the page range; middle taps fall through.
                        if (this.currentPage > 0 && ev.getX() < halfWidth - sixthWidth) {
                            // A cancel consumes the tap without changing the page; only an up
                            // moves the pager.
                            if (action != MotionEvent.ACTION_CANCEL) {
                                this.viewPager.setCurrentItem(this.currentPage - 1);
                            }

                            return true;
                        }

                        if (this.currentPage < count - 1 && ev.getX() > halfWidth + sixthWidth) {
                            if (action != MotionEvent.ACTION_CANCEL) {
                                this.viewPager.setCurrentItem(this.currentPage + 1);
                            }

                            return true;
                        }
                    }

                    // Reached after a drag, after a tap in the middle third, or after an end tap
                    // with no page to move to.
                    this.isDragging = false;
                    this.activePointerId = -1;
                    // The pager's drag calls are paired: the move branch begins a fake drag only when
                    // none is running, and this call closes it on release.
                    if (this.viewPager.isFakeDragging()) {
                        this.viewPager.endFakeDrag();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.activePointerId));
                    float deltaX = x - this.lastMotionX;
                    // lastMotionX stays put before dragging starts, so small moves add up from the
                    // down point until they exceed touchSlop.
                    if (!this.isDragging && Math.abs(deltaX) > (float) this.touchSlop) {
                        this.isDragging = true;
                    }

                    if (this.isDragging) {
                        this.lastMotionX = x;
                        // Starts a fake drag on the first dragging move and reuses it afterwards;
                        // if the pager refuses, the move is dropped.
                        if (this.viewPager.isFakeDragging() || this.viewPager.beginFakeDrag()) {
                            this.viewPager.fakeDragBy(deltaX);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    int index = MotionEventCompat.getActionIndex(ev);
                    // The new pointer takes over tracking from its own position, so the drag does
                    // not jump.
                    this.lastMotionX = MotionEventCompat.getX(ev, index);
                    this.activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex = MotionEventCompat.getActionIndex(ev);
                    int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    if (pointerId == this.activePointerId) {
                        // When the active pointer lifts, the other of the first two pointers takes
                        // over.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        this.activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    }

                    // Resets the base x to whichever pointer is active after either case.
                    this.lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.activePointerId));
            }

            return true;
        } else {
            return false;
        }
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; a different pager first clears the old pager's
        // listener.
        if (this.viewPager != view) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);
            }

            // The pager must already have an adapter, since drawing, measuring and touch handling
            // all read its count.
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            } else {
                this.viewPager = view;
                this.viewPager.setOnPageChangeListener(this);
                this.invalidate();
            }
        }
    }

    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            // Needs a bound pager; the page is also stored locally so the indicator redraws
            // without waiting for the callback.
            this.viewPager.setCurrentItem(item);
            this.currentPage = item;
            this.invalidate();
        }
    }

    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The position and fraction are kept during scrolls for the sliding fill, even when snap
        // ignores them.
        this.currentPage = position;
        this.pageOffset = positionOffset;
        this.invalidate();
        if (this.pageListener != null) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    public void onPageSelected(int position) {
        // Without snap, a selection during a scroll leaves the fill to onPageScrolled; when idle
        // or snapping, both pages update at once.
        if (this.snap || this.scrollState == 0) {
            this.currentPage = position;
            this.selectedPage = position;
            this.invalidate();
        }

        if (this.pageListener != null) {
            this.pageListener.onPageSelected(position);
        }

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The long axis always uses measureWidth and the short one measureHeight, so vertical
        // orientation swaps the specs.
        if (this.orientation == 0) {
            this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
        } else {
            this.setMeasuredDimension(this.measureHeight(widthMeasureSpec), this.measureWidth(heightMeasureSpec));
        }

    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        // 1073741824 is MeasureSpec.EXACTLY; an exact size, or no bound pager, keeps the given
        // size.
        if (specMode != 1073741824 && this.viewPager != null) {
            int count = this.viewPager.getAdapter().getCount();
            float extraSpace = (float) this.getPaddingLeft() + (float) this.getPaddingRight() + 2.0F * this.radius * (float) count;
            // Example: five pages, radius 4, no padding gives 40 + 16 + 1 = 57, capped by an
            // AT_MOST size.
            result = (int) ((this.radius) * (float) (count - 1) + extraSpace + 1.0F);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, width);
            }
        } else {
            result = width;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);
        if (specMode == 1073741824) {
            result = height;
        } else {
            // Example: radius 4 with no padding gives 9, capped by an AT_MOST size.
            result = (int) (2.0F * this.radius + (float) this.getPaddingTop() + (float) this.getPaddingBottom() + 1.0F);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, height);
            }
        }

        return result;
    }

    public void onRestoreInstanceState(Parcelable state) {
        // Expects the state from onSaveInstanceState; the saved page restores both the current and
        // the selected page.
        PicCirclePageIndicator.SavedState savedState = (PicCirclePageIndicator.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPage = savedState.currentPage;
        this.selectedPage = savedState.currentPage;
        this.requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PicCirclePageIndicator.SavedState savedState = new PicCirclePageIndicator.SavedState(superState);
        // Only currentPage is saved; offset and scroll state come back with later pager callbacks.
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    static class SavedState extends BaseSavedState {
        int currentPage;
        /**
         * Required for Parcelable; it rebuilds states through the private parcel constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public PicCirclePageIndicator.SavedState createFromParcel(Parcel in) {
                return new PicCirclePageIndicator.SavedState(in);
            }

            public PicCirclePageIndicator.SavedState[] newArray(int size) {
                return new PicCirclePageIndicator.SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.currentPage = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the super state, matching the read order in the parcel constructor.
            dest.writeInt(this.currentPage);
        }
    }
}
