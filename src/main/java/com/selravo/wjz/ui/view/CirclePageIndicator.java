/*
 * Draws one dot per page of a bound CatalogProxyView, plus a filled dot for the current page, in a
 * row or a column. setViewPager registers the view as the pager's page listener. The
 * onPageScrolled, onPageSelected and onPageScrollStateChanged callbacks update currentPage,
 * selectedPage, pageOffset and scrollState, forward to an optional ViewPager.OnPageChangeListener,
 * and invalidate so onDraw reads the new state. In auto mode the first and last pages get no dot
 * and dots become small rounded bars. With snap the filled dot jumps from page to page; otherwise
 * it slides with the scroll offset. Taps to the left or right of centre move the pager by one
 * page, and the current page is kept across save and restore.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.proxy.CatalogProxyView;

public class CirclePageIndicator extends View implements PageScrollListener {
    private float radius;
    private final Paint pagePaint;
    private final Paint strokePaint;
    private final Paint fillPaint;
    /**
     * Page from the latest scroll, selection, tap or restore; onDraw uses it for the fill position
     * when snap is off, and tap navigation steps from it.
     */
    private int currentPage;
    /**
     * Changed only by onPageSelected and restore; onDraw uses it for the fill position when snap
     * is on.
     */
    private int selectedPage;
    private boolean snap;
    /**
     * Fraction passed by onPageScrolled; onDraw multiplies it by gapWidth to slide the fill dot
     * between pages.
     */
    private float pageOffset;
    private int scrollState;
    private boolean centered;
    /**
     * Set once a move exceeds touchSlop; while set, a release does not count as a tap.
     */
    private boolean dragging;
    /**
     * 0 lays the dots along the width and 1 along the height; setOrientation accepts no other
     * values.
     */
    private int orientation;
    protected CatalogProxyView viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private float lastTouchX;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointer;
    private int touchSlop;
    /**
     * Centre-to-centre distance between neighbouring dots, not the empty space between them.
     */
    private float gapWidth;
    private boolean auto;

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.lastTouchX = -1.0F;
        this.activePointer = -1;
        this.auto = false;
        // In the layout editor nothing is read, so the radius, gap and colours keep their zero
        // defaults.
        if (!this.isInEditMode()) {
            Resources res = this.getResources();
            int defaultPageColor = android.support.v4.content.ContextCompat.getColor(this.getContext(), R.color.default_circle_indicator_page_color);
            int defaultFillColor = android.support.v4.content.ContextCompat.getColor(this.getContext(), R.color.default_circle_indicator_fill_color);
            int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
            int defaultStrokeColor = android.support.v4.content.ContextCompat.getColor(this.getContext(), R.color.default_circle_indicator_stroke_color);
            float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
            float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
            boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
            boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);
            float defaultGapWidth = res.getDimension(R.dimen.default_circle_indicator_gap_width);
            // Indexes 0 to 5 are positions in the Wjz_CirclePageIndicator styleable. Stroke width,
            // centering and orientation come only from resources, never from these attributes.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Wjz_CirclePageIndicator, defStyle, 0);
            this.centered = defaultCentered;
            this.orientation = defaultOrientation;
            this.pagePaint.setStyle(Paint.Style.FILL);
            this.pagePaint.setColor(a.getColor(1, defaultPageColor));
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(a.getColor(4, defaultStrokeColor));
            this.strokePaint.setStrokeWidth(defaultStrokeWidth);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(a.getColor(0, defaultFillColor));
            this.radius = a.getDimension(2, defaultRadius);
            this.snap = a.getBoolean(3, defaultSnap);
            this.gapWidth = a.getDimension(5, defaultGapWidth);
            a.recycle();
            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        }
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context) {
        this(context, (AttributeSet) null);
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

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

    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                // A relayout is requested because onMeasure swaps the width and height rules by
                // orientation.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a pager, with fewer than two pages, or in auto mode with fewer
        // than four.
        if (this.viewPager != null) {
            int count = this.viewPager.getPageCount();
            if (!(count < 2 || (this.auto && count < 4))) {
                int longSize;
                int paddingLeftOrTop;
                int paddingRightOrBottom;
                int paddingStartOrTop;
                if (this.currentPage >= count) {
                    // An out-of-range page is corrected through the pager. This frame draws
                    // nothing, and the invalidate inside setCurrentItem draws the corrected state.
                    this.setCurrentItem(count - 1);
                } else {
                    if (this.orientation == 0) {
                        longSize = this.getWidth();
                        paddingLeftOrTop = this.getPaddingLeft();
                        paddingRightOrBottom = this.getPaddingRight();
                        paddingStartOrTop = this.getPaddingTop();
                    } else {
                        longSize = this.getHeight();
                        paddingLeftOrTop = this.getPaddingTop();
                        paddingRightOrBottom = this.getPaddingBottom();
                        paddingStartOrTop = this.getPaddingLeft();
                    }

                    float gapWidth = this.gapWidth;
                    // Centre on the short axis is the padding plus one radius. longOffset is the
                    // long-axis centre of dot 0.
                    float spaceLeftOrTop = (float) paddingStartOrTop + this.radius;
                    float longOffset = (float) paddingLeftOrTop + this.radius;
                    if (this.centered) {
                        // Centres the whole row, e.g. width 200, no padding, 5 pages and a gap of
                        // 20 give 100 - 40 = 60, so the dots sit at 60, 80, 100, 120 and 140.
                        longOffset = (float) paddingLeftOrTop + (float) (longSize - paddingLeftOrTop - paddingRightOrBottom) / 2.0F - (float) (count - 1) * gapWidth / 2.0F;
                    }

                    float radius = this.radius;
                    // Page dots shrink by half the stroke width so their edge meets the inside of
                    // the outline, which is drawn at the full radius.
                    if (this.strokePaint.getStrokeWidth() > 0.0F) {
                        radius -= this.strokePaint.getStrokeWidth() / 2.0F;
                    }

                    float dLongOffset;
                    int i;
                    float dX;
                    float dY;
                    for (i = 0; i < count; ++i) {
                        dLongOffset = longOffset + (float) i * gapWidth;
                        if (this.orientation == 0) {
                            dX = dLongOffset;
                            dY = spaceLeftOrTop;
                        } else {
                            dX = spaceLeftOrTop;
                            dY = dLongOffset;
                        }

                        // A fully transparent page colour skips the page fills. In auto mode the
                        // two end pages are skipped for both fill and outline.
                        if (this.pagePaint.getAlpha() > 0) {
                            if(this.auto && i == 0) {
                                continue;
                            }

                            if(this.auto && i == count-1) {
                                continue;
                            }
                            drawIndicator(canvas, dX, dY, radius, pagePaint);

                        }

                        // The radius differs only when the stroke width is positive, so outlines
                        // appear only then.
                        if (radius != this.radius) {
                            if(this.auto && i == 0) {
                                continue;
                            }

                            if(this.auto && i == count-1) {
                                continue;
                            }

                            drawIndicator(canvas, dX, dY, this.radius, strokePaint);

                        }
                    }

                    if(this.auto) {
                        // In auto mode the last page maps to dot 1 and page 0 maps to dot count-2,
                        // e.g. with 6 pages page 5 maps to 1 and page 0 maps to 4. The changed
                        // currentPage is also what tap navigation uses next.
                        this.currentPage =  this.currentPage == count-1 ? 1 :this.currentPage;
                    }

                    if(this.auto) {
                        this.currentPage =  this.currentPage == 0 ? count - 2 :this.currentPage;
                    }


                    // longSize is reused here as the page index. Unsnapped, page 2 with offset 0.5
                    // and a gap of 20 puts the fill 50 past dot 0.
                    if (this.snap) {
                        longSize = this.selectedPage;
                    } else {
                        longSize = this.currentPage;
                        longOffset += this.pageOffset * gapWidth;
                    }

                    if (this.orientation == 0) {
                        longOffset += (float) longSize * gapWidth;
                        dX = longOffset;
                        dY = spaceLeftOrTop;

                    } else {
                        dX = spaceLeftOrTop;
                        dY = longOffset + (float) longSize * gapWidth;

                    }

                    drawIndicator(canvas, dX, dY, this.radius, fillPaint);
                }
            }
        }

    }


    /**
     * In auto mode a 20 by 8 rounded bar is drawn centred on the point, and radius is ignored.
     */
    private void drawIndicator(Canvas canvas,float dX,float dY,float radius,Paint paint) {
        if (this.auto) {
            RectF rectangle = new RectF(dX - 10, dY - 4, dX + 10, dY + 4);
            canvas.drawRoundRect(rectangle, 6, 6, paint);
        } else {
            canvas.drawCircle(dX, dY, radius, paint);

        }

    }

    /**
     * Once the pager has pages, every event not taken by super is consumed here. A release without
     * dragging at x < width/3 goes back one page and at x > 2*width/3 goes forward one page, e.g.
     * below 100 or above 200 for width 300. A cancel is consumed but does not change the page. X
     * and width are used even in vertical orientation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (super.onTouchEvent(ev)) {
            return true;
        } else if (this.viewPager != null && this.viewPager.getPageCount() != 0) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.activePointer = MotionEventCompat.getPointerId(ev, 0);
                    this.lastTouchX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!this.dragging) {
                        int count = this.viewPager.getPageCount();
                        int width = this.getWidth();
                        float halfWidth = (float) width / 2.0F;
                        float sixthWidth = (float) width / 6.0F;
                        if (this.currentPage > 0 && ev.getX() < halfWidth - sixthWidth) {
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

                    this.dragging = false;
                    this.activePointer = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastTouchX moves only once dragging starts, so the slop is measured from the
                    // down position.
                    float x = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.activePointer));
                    float deltaX = x - this.lastTouchX;
                    if (!this.dragging && Math.abs(deltaX) > (float) this.touchSlop) {
                        this.dragging = true;
                    }

                    if (this.dragging) {
                        this.lastTouchX = x;
                    }
                    break;
                // A new finger becomes the tracked pointer.
                case MotionEvent.ACTION_POINTER_DOWN:
                    int index = MotionEventCompat.getActionIndex(ev);
                    this.lastTouchX = MotionEventCompat.getX(ev, index);
                    this.activePointer = MotionEventCompat.getPointerId(ev, index);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex = MotionEventCompat.getActionIndex(ev);
                    int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    // If the tracked finger lifts, tracking moves to the other of the first two
                    // pointers, and its X is read again.
                    if (pointerId == this.activePointer) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        this.activePointer = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    }

                    this.lastTouchX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.activePointer));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The old pager stops notifying this view, and passing the same pager does nothing. view must
     * be non-null because a listener is added to it right away.
     */
    public void setViewPager(CatalogProxyView view) {
        if (this.viewPager != view) {
            if (this.viewPager != null) {
                this.viewPager.removePageListener(this);
            }

            this.viewPager = view;
            this.viewPager.addPageListener(this);
            this.invalidate();
        }
    }

    /**
     * Moves the pager and records the page locally so the fill updates without waiting for a
     * callback.
     */
    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            this.viewPager.setCurrentItem(item);
            this.currentPage = item;
            this.invalidate();
        }
    }

    @Override
    public void refresh() {
        this.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPage = position;
        this.pageOffset = positionOffset;

        // In auto mode scroll updates at position count-2 do not trigger a redraw.
        if (!this.auto || position != this.viewPager.getPageCount() - 2) {
            this.invalidate();

        }

        if (this.pageListener != null) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Selection moves the dot immediately in snap mode or when scrolling is idle.
        // Otherwise onPageScrolled keeps it in step.
        if (this.snap || this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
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

    /**
     * In vertical orientation the long-axis rule measureWidth is applied to the height spec and
     * the short-axis rule measureHeight to the width spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.orientation == 0) {
            this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
        } else {
            this.setMeasuredDimension(this.measureHeight(widthMeasureSpec), this.measureWidth(heightMeasureSpec));
        }

    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int result = MeasureSpec.getSize(measureSpec);
        // Desired length is padding + one diameter + (count - 1) gaps + 1, e.g. radius 4, gap 12
        // and 5 pages give 8 + 48 + 1 = 57.
        if (mode != MeasureSpec.EXACTLY && this.viewPager != null) {
            int count = this.viewPager.getPageCount();
            float extraSpace = (float) (this.getPaddingLeft() + this.getPaddingRight());
            result = (int) (extraSpace + 2.0F * this.radius + (float) (count - 1) * this.gapWidth + 1.0F);
            // AT_MOST caps the desired length at the parent's limit; without a pager the spec size
            // is returned unchanged.
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, MeasureSpec.getSize(measureSpec));
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int result = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            float extraSpace = (float) (this.getPaddingTop() + this.getPaddingBottom());
            // Short axis is one diameter plus padding plus 1, e.g. radius 4 with no padding gives
            // 9.
            result = (int) (2.0F * this.radius + extraSpace + 1.0F);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, MeasureSpec.getSize(measureSpec));
            }
        }

        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState; both page fields restore to
        // the saved page.
        CirclePageIndicator.SavedState savedState = (CirclePageIndicator.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPage = savedState.currentPage;
        this.selectedPage = savedState.currentPage;
        this.requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CirclePageIndicator.SavedState savedState = new CirclePageIndicator.SavedState(superState);
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    public CatalogProxyView getViewPager() {
        return viewPager;
    }

    /**
     * Only currentPage is persisted, and writeToParcel and the Parcel constructor must keep the
     * same order: super state first, then the int.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;
        public static final Creator<SavedState> CREATOR = new Creator() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPage);
        }

    }
}
