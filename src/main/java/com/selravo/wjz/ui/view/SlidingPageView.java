/*
 * Lays out a vertical stack of a tab row, an indicator line and, once setupViewPager runs, a
 * ViewPager whose pages are the views list kept for subclasses. Tapping a tab switches pages. The
 * ViewPager's scroll and selection callbacks slide the indicator, recolor the tabs, tell an
 * outside PageChangeListener and then call the onPageChanged hook. Subclasses fill views with one
 * page per tab, supply each page and its title through the two abstract methods, and call
 * setupViewPager once the pages exist. The indicator's width follows the measured view width
 * divided by the tab count.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidingPageView<T extends View> extends LinearLayout implements View.OnClickListener {

    protected int normalColor;
    protected int selectedColor;
    protected int indicateLineColor;
    protected int indicateLineHeight;

    protected LinearLayout titleContainer;
    protected ImageView indicateLine;

    /**
     * Width from the last exact measure; it is 0 until one happens.
     */
    private int viewWidth;
    public SlidingPageView(Context context) {
        this(context, null);
    }

    public SlidingPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Attributes are read by indexes 0 to 3 of the SlidingPageView styleable. Defaults are
        // gray tabs, red selection and line, and a 10 px line height.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingPageView);
        normalColor = ta.getColor(0, Color.GRAY);
        selectedColor = ta.getColor(1, Color.RED);
        indicateLineColor = ta.getColor(2, Color.RED);
        indicateLineHeight = ta.getDimensionPixelSize(3, 10);
        ta.recycle();

        LayoutParams titleContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleContainer = new LinearLayout(context);
        titleContainer.setLayoutParams(titleContainerParams);
        titleContainer.setOrientation(HORIZONTAL);
        int height = getResources().getDimensionPixelSize(R.dimen.eight_dp);
        // The margins go on the params object already given to the container, so they still apply.
        titleContainerParams.setMargins(0, height, 0, height);
        addView(titleContainer);

        indicateLine = new ImageView(getContext());
        ColorDrawable colorDrawable = new ColorDrawable(indicateLineColor);
        indicateLine.setImageDrawable(colorDrawable);
        addView(indicateLine);

        // Created here but not added to the layout until setupViewPager.
        viewPager = new ViewPager(getContext());
    }

    /**
     * Pages shown by the ViewPager. Subclasses add to this list and keep each page at the same
     * index as its tab.
     */
    protected List<T> views = new ArrayList<>();

    public List<T> getViews() {
        return views;
    }

    public void setNeetTitleView(boolean need) {

        titleContainer.setVisibility(need ? VISIBLE : GONE);
    }

    public void setNeedIndicateLine(boolean need) {
        indicateLine.setVisibility(need ? VISIBLE : GONE);
    }

    /**
     * Also sets the selected tab color. Tabs that are already colored keep the old color until the
     * next scroll or selection.
     */
    public void setIndicateLineColor(@ColorInt int color) {
        if (indicateLineColor != color) {
            indicateLineColor = color;
            selectedColor = color;
            ColorDrawable colorDrawable = new ColorDrawable(indicateLineColor);
            indicateLine.setImageDrawable(colorDrawable);
        }
    }

    public void addTitle(String title) {
        // The indicator is resized after each new tab, since its width depends on the tab count.
        addTitleView(title);
        updateIndicateLine();
    }

    private final void addTitleView(String title) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 on every tab splits the row into equal widths.
        params.weight = 1;
        TextView tv = new TextView(getContext());
        tv.setTextColor(normalColor);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.ripple_click_bg_tran);
        tv.setOnClickListener(this);
        titleContainer.addView(tv);
    }

    @Override
    public void onClick(View v) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (v == titleContainer.getChildAt(i)) {
                // A tab past the last page, such as an extra custom tab, switches no page but
                // still reaches the title listener.
                if (i < views.size()) {
                    viewPager.setCurrentItem(i);
                }
                TextView tv = (TextView) v;
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(tv.getText().toString(), tv);
                }
                break;
            }
        }
    }

    public interface TitleClickListener {
        void onTitleClick(String title, TextView tv);
    }

    private TitleClickListener titleClickListener;

    public void setOnTitleClickListener(TitleClickListener listener){
        titleClickListener = listener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                // Only an exact width is stored; other measure modes keep the previous value.
                viewWidth = MeasureSpec.getSize(widthMeasureSpec);
                updateIndicateLine();
                break;
            default: // MeasureSpec.AT_MOST or MeasureSpec.UNSPECIFIED
                break;
        }
    }

    public final void updateIndicateLine() {
        if (indicateLine != null && indicateLine.getVisibility() == VISIBLE) {
            LayoutParams indicateParams = (LayoutParams) indicateLine.getLayoutParams();
            int padding = getResources().getDimensionPixelSize(R.dimen.forty_five_dp);
            // Example: a 1080 px wide view with 3 tabs gives itemWidth 360. If forty_five_dp is
            // 135 px, each side pads (360 - 135) / 2 = 112 px, leaving 136 px between the paddings
            // under the tab.
            int itemWidth = viewWidth / titleContainer.getChildCount();
            int paddingTBLR = (itemWidth - padding) / 2;
            indicateLine.setPadding(paddingTBLR, 0, paddingTBLR, 0);
            indicateParams.width = itemWidth;
            indicateParams.height = indicateLineHeight;
            indicateLine.setLayoutParams(indicateParams);
        }
    }

    protected ViewPager viewPager;

    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // The pager scrolls a full view width per page while the line moves one tab width, so
            // the pixel offset is divided by the tab count. For example, tab 0 at left 0 with 540
            // px of scroll among 3 tabs puts the line at 180.
            TextView tv = (TextView) titleContainer.getChildAt(position);
            if (positionOffsetPixels != 0) {
                indicateLine.setTranslationX(tv.getLeft() + positionOffsetPixels / titleContainer.getChildCount());
            } else {
                // An offset of 0 means the page has settled, so its tab gets the selected color.
                tv.setTextColor(selectedColor);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Every tab is recolored, including any without a page, so only the selected index
            // shows selectedColor.
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                TextView tv = (TextView) titleContainer.getChildAt(i);
                if (i == position) {
                    tv.setTextColor(selectedColor);
                } else {
                    tv.setTextColor(normalColor);
                }
            }
            // The line jumps to the selected tab's left edge.
            int itemWidth= ((TextView) titleContainer.getChildAt(position)).getLeft();
            indicateLine.setTranslationX(itemWidth);

            // The outside listener hears of the change before the subclass hook runs.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

            onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // The page count is the size of views at the moment the ViewPager asks.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiatePage returns the page view itself, so comparing by identity matches a
            // page to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiatePage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the page stays in views so it can be attached again later.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SlidingPageView.this.getPageTitle(position);
        }
    };

    protected void onPageChanged(int position) {
    }

    /**
     * Adds the internal listener and the ViewPager itself, so call it only once: a second call
     * would add the same view to this layout again.
     */
    protected final void setupViewPager() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(internalPageListener);
        viewPager.setAdapter(pagerAdapter);
        addView(viewPager);
    }

    private int getItemViewWidth() {
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels / titleContainer.getChildCount();
    }

    /**
     * Only one outside listener is kept; a later set replaces it.
     */
    private PageChangeListener pageChangeListener;

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Must add the page to the container if needed and return that same view, so that
     * isViewFromObject matches it.
     */
    protected abstract Object instantiatePage(ViewGroup container, int position);

    /**
     * Called by the adapter's getPageTitle for each position.
     */
    protected abstract CharSequence getPageTitle(int position);
}
