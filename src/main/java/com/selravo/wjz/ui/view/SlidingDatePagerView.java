/*
 * Builds a tabbed pager of DatePageView pages. Each addPage call creates a page, stores it in the
 * shared views list and adds a tab at the same index; initPager then attaches the ViewPager and
 * shows the default page. Below the tabs and indicator line sits a title line showing the year of
 * the page in view. That line is refreshed whenever the outer pager or a page's own change
 * listener reports a selection. The currentPage field tracks the selected page across showPage,
 * selectMonthPage, date clicks and page changes, and refreshCurrentPage acts on it. Pages and any
 * custom tab must be added before initPager and before the first exact measure.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.YearMonthWeekModel;

public class SlidingDatePagerView extends SlidingPageView<DatePageView> {


    /**
     * Color for selected dates on every page; it is also applied to each new page in addPage.
     */
    private int selectColor = Color.RED;
    /**
     * Stays true until the indicator has been moved to the default page once during measuring.
     */
    private boolean pendingIndicatorOffset = true;
    private TextView contentTitleView;

    /**
     * Index into views of the selected page. setDefaultItem sets it before initPager, and later
     * page changes and date clicks keep it in step with the ViewPager.
     */
    private int currentPage;


    public SlidingDatePagerView(Context context) {
        this(context, null);
    }

    public SlidingDatePagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDatePagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added after the base class's tab row and indicator line, so the title shows below them
        // and above the ViewPager that setupViewPager adds later.
        contentTitleView = createContentTitleView();
        addView(contentTitleView);
    }

    /**
     * setIndicateLineColor also changes the base class's selected tab color, so this one call
     * recolors dates, tabs, indicator and title.
     */
    public void setThemeColor(@ColorInt int color) {
        setSelectColor(color);
        setIndicateLineColor(color);
        contentTitleView.setTextColor(color);
    }

    /**
     * Only stores the index. It takes effect when initPager and the first exact measure read it,
     * so call it before both.
     */
    public void setDefaultItem(int defaultItem) {
        currentPage = defaultItem;
    }

    /**
     * @param color 色值
     */
    public void setSelectColor(@ColorInt int color) {
        // Pages are refreshed only when the color actually changes, so the same value does not
        // redraw every page.
        if (selectColor != color) {
            selectColor = color;
            for (int i = 0; i < views.size(); i++) {
                DatePageView pv = views.get(i);
                pv.setSelectColor(selectColor);
                pv.refreshAllPages();
            }
        }
    }

    public int getSelectColor() {
        return selectColor;
    }

    /**
     * 添加ViewPager并显示默认页
     */
    public void initPager() {
        // Attaches the adapter and adds the ViewPager as the last child, then moves to the default
        // page.
        setupViewPager();
        viewPager.setCurrentItem(0);
        viewPager.setCurrentItem(currentPage);
        // The title is set directly here rather than left to a page-change callback.
        CharSequence title = getPageTitle(currentPage);
        if (title != null) {
            contentTitleView.setText(title);
        } else {
            contentTitleView.setText("");
        }
    }

    /**
     * 显示 指定位置的PageView ,并选中相关的日期
     */
    public void showPage(int pos, long timesToSelect, boolean isBack) {
        currentPage = pos;
        viewPager.setCurrentItem(pos);
        // Only the page at pos gets the date selected, and every other page drops its selection,
        // so at most one page shows a chosen date.
        for (int i = 0; i < views.size(); i++) {
            DatePageView view = views.get(i);
            if (i == pos) {
                view.selectDate(timesToSelect, isBack);
            } else {
                view.resetSelection();
            }
        }
        CharSequence title = getPageTitle(pos);
        if (title != null) {
            contentTitleView.setText(title);
        } else {
            contentTitleView.setText("");
        }
    }

    public void setNeedContentTitleView(boolean need) {
        contentTitleView.setVisibility(need ? VISIBLE : GONE);
    }

    /**
     * 添加一个时间页面
     */
    public void addPage(String dataType, String title,
                        int pageCount, long timeFrom,
                        long timesToShow, long timesToSelect) {
        // The page is appended to views before its tab is added, which keeps tab index and page
        // index equal. The shared listeners let date clicks and the page's own selections reach
        // this view.
        DatePageView v = new DatePageView(getContext());
        views.add(v);
        v.setPageChangeListener(pageChangeListener);
        v.selectDate(timesToSelect, true);
        v.initPages(dataType, timeFrom, timesToShow, pageCount);
        v.setSelectColor(selectColor);
        v.setOnDateClickListener(innerDateClickListener);
        addTitle(title);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                //首次测量时把指示线移到默认页的位置
                if (pendingIndicatorOffset && indicateLine != null && indicateLine.getVisibility() == VISIBLE) {
                    // Cleared first so the shift happens only on the first exact measure; later
                    // moves come from page scrolling.
                    pendingIndicatorOffset = false;
                    final int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
                    // Example: a 900 px wide view with 3 tabs gives itemWidth 300, so a default
                    // page of 2 shifts the line by 600 px. At least one tab must exist, since the
                    // width is divided by the tab count.
                    final int itemWidth = viewWidth / titleContainer.getChildCount();
                    indicateLine.setTranslationX(itemWidth * currentPage);
                }
                break;
            default: // MeasureSpec.AT_MOST or MeasureSpec.UNSPECIFIED

        }
    }

    private DatePageView.OnDateClickListener dateClickListener;
    /**
     * Passes the click to the outside listener if one is set, then records the page the ViewPager
     * shows as current.
     */
    private DatePageView.OnDateClickListener innerDateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onDateClick(DatePageView pageView, String dateType, YearMonthWeekModel ymwm) {
            if (null != dateClickListener) {
                dateClickListener.onDateClick(pageView, dateType, ymwm);
            }
            currentPage = viewPager.getCurrentItem();
        }
    };

    /**
     * 日期切换，选中
     */
    public void setDateClickListener(DatePageView.OnDateClickListener listener) {
        dateClickListener = listener;
    }

    /**
     * Given to every DatePageView in addPage. When a page reports a selection, the current index
     * and the year title are re-read from the outer ViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = viewPager.getCurrentItem();
            setContentTitle(viewPager.getCurrentItem());

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void refreshCurrentPage() {
        // Acts on currentPage rather than asking the ViewPager. It clears the chosen date, then
        // redraws the page's current item.
        DatePageView pageView = views.get(currentPage);
        pageView.clearChoose();
        pageView.refreshPage(pageView.getCurrentItem());
    }

    public void selectMonthPage(long timesToSelect) {
        for (int i = 0; i < views.size(); i++) {
            DatePageView pageView = views.get(i);
            // Only the first page whose data type is bymonth is selected; if no page matches,
            // nothing changes.
            if ("bymonth".equals(pageView.getDataType())) {
                currentPage = i;
                viewPager.setCurrentItem(i);
                pageView.selectDate(timesToSelect, true);
                //切换到月
                break;
            }
        }
    }

    /**
     * Selects the given time on the page that is showing now.
     */
    public void selectTime(long timesToSelect) {
        // With no pages, item 0 is not below a size of 0, so the call does nothing.
        if (viewPager.getCurrentItem() < views.size()) {
            views.get(viewPager.getCurrentItem()).selectDate(timesToSelect, true);
        }
    }

    /**
     * Sets the text of the tab after the date pages (the custom range tab), adding it the first
     * time.
     */
    public void setCustomTitle(String title) {
        // More tabs than pages means the extra tab already exists, so its text is replaced;
        // otherwise the tab is appended. Tapping it does not switch pages, because the base
        // onClick switches only for indexes below the page count.
        if (titleContainer.getChildCount() > views.size()) {
            ((TextView) titleContainer.getChildAt(titleContainer.getChildCount() - 1)).setText(title);
        } else {
            addTitle(title);
        }
    }

    private TextView createContentTitleView() {
        // Margins come from dimension resources, and the text is 16sp and centered vertically.
        int top = getContext().getResources().getDimensionPixelSize(R.dimen.fourteen_dp);
        int left = getContext().getResources().getDimensionPixelSize(R.dimen.thirty_two_dp);
        int right = getContext().getResources().getDimensionPixelSize(R.dimen.six_dp);
        LayoutParams layoutparams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(left, top, right, 0);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(layoutparams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    @Override
    protected void onPageChanged(int position) {
        setContentTitle(position);
    }

    private void setContentTitle(int position) {
        if (contentTitleView != null) {
            CharSequence title = getPageTitle(position);
            if (title != null) {
                contentTitleView.setText(title);
            } else {
                contentTitleView.setText("");
            }
        }
    }

    @Override
    protected Object instantiatePage(ViewGroup container, int position) {
        View v = views.get(position);
        // A page stays in views after destroyItem detaches it, so it is added back only when it
        // has no parent. Adding a view that already has a parent throws.
        if (null != v) {
            if (v.getParent() == null) {
                container.addView(v);
            }
        }
        return v;
    }

    @Override
    protected CharSequence getPageTitle(int position) {
        // The position argument is not read; the year always comes from the page the ViewPager
        // shows now. A year of 0 gives null, which callers show as empty text.
        DatePageView datePageView = views.get(viewPager.getCurrentItem());
        int year = datePageView.getPageYear();
        return year == 0 ? null : String.format(getContext().getString(R.string.format_year), year + "");
    }
}
