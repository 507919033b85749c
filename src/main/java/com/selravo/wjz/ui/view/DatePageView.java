/*
 * Shows a ViewPager of date ranges, with week, year or month models depending on dataType, and
 * keeps track of one chosen range across its pages. initPages must run first: it sets the page
 * count and grid width, installs the adapter and jumps to the last page. getPageModels builds each
 * page's YearMonthWeekModel list once and keeps it in pageCache. instantiateItem wraps that same
 * list in a RecyclerView grid tagged with its position, so a choose flag set on a model shows once
 * that grid is notified. The choice lives in chosenPage, chosenIndex and the models' flags, and
 * item clicks, selectDate, clearChoose and resetSelection change it.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewHolderCallback;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.YearMonthWeekHelper;

import java.util.Calendar;
import java.util.List;

public class DatePageView extends ViewPager {

    /**
     * When it is greater than 0, a page built for the first time marks the model whose inclusive
     * start-to-end range contains this time.
     */
    private long selectedTime = DateHelper.getNowMillis(true);
    /**
     * baseTime and anchorTime are the two bounds given to initPages; this class only forwards them
     * to YearMonthWeekHelper.
     */
    private long baseTime;
    private long anchorTime;
    private int pageCount;
    private int startDay;
    /**
     * Grid columns per page: 3 for "byweek" and 4 for every other type.
     */
    private int spanCount;

    private String dataType;

    /**
     * Keyed by page position. Entries are only ever added, so a destroyed page is rebuilt from the
     * same list and keeps its choose flags.
     */
    private SparseArray<List<YearMonthWeekModel>> pageCache = new SparseArray<>();

    @ColorInt
    private int defaultTextColor;

    @ColorInt
    private  int selectColor;

    private int extraFlag = 0;
    private float textSize;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnDateClickListener dateClickListener;

    /**
     * The chosen model's page position and its index in that page's list; both are -1 after
     * clearChoose or resetSelection.
     */
    private int chosenPage;
    private int chosenIndex;

    /**
     * Calendar year of a non-year page's first model. It stays 0 in "byyear" mode, and
     * getPageTitle then returns null.
     */
    private int pageYear;

    public DatePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextColor = ContextCompat.getColor(getContext(), R.color.color_333333);
        // getDimension returns pixels, which is why the item text size is later applied with
        // COMPLEX_UNIT_PX.
        textSize = getResources().getDimension(R.dimen.sixteen_dp);
    }

    public DatePageView(Context context) {
        this(context, null);
    }


    /**
     * For example, "byweek" uses 3 columns and the week page count, while any type other than
     * "byweek" or "byyear" falls to the year-difference count with 4 columns.
     */
    public void initPages(String dataType, long befaultTime, long todayTime, int startDay) {
        this.dataType = dataType;
        this.startDay = startDay;
        this.baseTime = befaultTime;
        this.anchorTime = todayTime;

        switch (dataType) {
            case "byweek":
                pageCount = YearMonthWeekHelper.getWeekPageCount(befaultTime, todayTime, startDay);
                spanCount = 3;
                break;
            case "byyear":
                pageCount = YearMonthWeekHelper.getYearGroupCount(befaultTime, todayTime, startDay);
                spanCount = 4;
                break;
            default:
                pageCount = YearMonthWeekHelper.getYearDiff(befaultTime, todayTime);
                spanCount = 4;
                break;
        }
        setAdapter(new DatePagerAdapter());
        // The last position is shown first. The listener is added only after this call, so the
        // initial jump does not run pageListener.
        setCurrentItem(pageCount - 1);
        addOnPageChangeListener(pageListener);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            List<YearMonthWeekModel> list = pageCache.get(position);
            if ("byyear".equals(dataType)) {
                // 年当页没有年份信息
                pageYear = 0;
            } else {
                updatePageYear(list);
            }
            // Rebinds the grid now shown when it is not the chosen page, because clearChoose
            // changes a model's flag without notifying its grid.
            if (chosenPage != position) {
                refreshPage(position);
            }
            // Only onPageSelected is passed to the outside listener; scroll and state events are
            // dropped.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private class DatePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            boolean isdefault = false;
            // Read before getPageModels, which fills the cache, so the scan for selectedTime
            // happens only on a page's first build and later builds reuse the stored flags.
            boolean firstBuild = pageCache.get(position) == null;
            List<YearMonthWeekModel> list = getPageModels(position);
            if (firstBuild) {
                if (selectedTime > 0) {
                    for (int x = 0; x < list.size(); x++) {
                        YearMonthWeekModel model = list.get(x);
                        if (selectedTime >= model.getStartTime() && selectedTime <= model.getEndTime()) {
                            isdefault = true;
                            chosenPage = position;
                            chosenIndex = x;
                            model.setChoose(true);
                            break;
                        }
                    }
                }

            }
            RecyclerView pageView = createPageView(list, spanCount);
            // selectedView is set when the chosen item is found while a page is first built, or
            // when the page that selectDate chose is built.
            if (isdefault || position == chosenPage) {
                selectedView = pageView;
            }
            container.addView(pageView);
            // refreshPage and selectDate read this tag to find the grid for a position among the
            // pager's children.
            pageView.setTag(position);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence pageTitle = null;
            if (pageYear != 0) {
                // 这里需要获取页面数据
                updatePageYear(pageCache.get(position));
                pageTitle = pageYear + "";
            }
            return pageTitle;
        }
    }

    private RecyclerView selectedView;

    /**
     * Unlike clearChoose, this also rebinds and forgets selectedView. A second call does nothing
     * to models, since pageCache.get(-1) returns null.
     */
    public void resetSelection() {
        List<YearMonthWeekModel> list = pageCache.get(chosenPage);
        if (list != null) {
            YearMonthWeekModel model = list.get(chosenIndex);
            if (model != null) {
                model.setChoose(false);
            }
        }
        if (selectedView != null) {
            selectedView.getAdapter().notifyDataSetChanged();
        }
        chosenPage = -1;
        chosenIndex = -1;
        selectedView = null;
    }

    /**
     * Clears only the model flag and the indices; callers must notify the grids themselves.
     */
    public void clearChoose() {
        List<YearMonthWeekModel> list = pageCache.get(chosenPage);
        if (list != null) {
            YearMonthWeekModel model = list.get(chosenIndex);
            if (model != null) {
                model.setChoose(false);
            }
        }

        chosenPage = -1;
        chosenIndex = -1;
    }

    private RecyclerView createPageView(List<YearMonthWeekModel> list, int spanCount) {
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(manager);
        // The grid gets the cached list itself, so flags changed through pageCache are what it
        // draws on the next notify.
        recyclerView.setAdapter(new WrapperAdapter<>(list, new DateItemAdapter(list)));
        return recyclerView;
    }

    /**
     * Searches only the grids currently attached. Each child is cast to RecyclerView and its tag
     * to int, as instantiateItem sets them.
     */
    public void refreshPage(int pageIndex) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView pageView = (RecyclerView) getChildAt(i);
            int tag = (int) pageView.getTag();
            if (tag == pageIndex) {
                pageView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    public void refreshAllPages() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView pageView = (RecyclerView) getChildAt(i);
            pageView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Uses the device's default time zone and needs a non-empty list, since it reads element 0.
     */
    private void updatePageYear(List<YearMonthWeekModel> list) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(list.get(0).getStartTime());
        pageYear = calendar.get(Calendar.YEAR);
    }

    /**
     * If no model's range contains the time, only selectedTime changes and the pages visited stay
     * cached.
     */
    public void selectDate(long time, boolean autoChangePage) {
        if (this.selectedTime != time) {
            this.selectedTime = time;
        }

        for (int i = 0; i < pageCount; i++) {
            // Walks every position from pageCount - 1 downward, building and caching pages that
            // have not been built yet. For example, with pageCount 10 it checks 9, 8, 7 and so on.
            int pagePosition = pageCount - (i + 1);
            List<YearMonthWeekModel> list = getPageModels(pagePosition);
            for (int j = 0; j < list.size(); j++) {
                YearMonthWeekModel model = list.get(j);
                // Because the walk starts from the last page, a time covered on several pages
                // picks the highest position.
                if (selectedTime >= model.getStartTime() && selectedTime <= model.getEndTime()) {
                    clearChoose();
                    // The click listener is told only when autoChangePage is true; the choice
                    // itself is stored either way.
                    if (dateClickListener != null && autoChangePage) {
                        dateClickListener.onDateClick(this, dataType, model);
                    }
                    chosenPage = pagePosition;
                    chosenIndex = j;
                    model.setChoose(true);
                    // chosenPage is already set, so pageListener skips refreshPage for this
                    // position; the loop below rebinds that page's grid instead.
                    setCurrentItem(pagePosition);
                    int count = getChildCount();
                    for (int k = 0; k < count; k++) {
                        RecyclerView pageView = (RecyclerView) getChildAt(k);
                        int tag = (int) pageView.getTag();
                        if (tag == pagePosition) {
                            pageView.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    return;
                }
            }
        }

    }

    /**
     * A page's models, built and cached on first use, whether instantiateItem or selectDate asks
     * first.
     */
    private List<YearMonthWeekModel> getPageModels(int position) {
        List<YearMonthWeekModel> list = pageCache.get(position);
        if (list == null) {
            switch (dataType) {
                case "byweek":
                    list = YearMonthWeekHelper.getWeekModels(position, startDay, anchorTime, baseTime, pageCount);
                    break;
                case "byyear":
                    list = YearMonthWeekHelper.getYearModels(position, startDay, anchorTime, baseTime);
                    break;
                default:
                    list = YearMonthWeekHelper.getMonthModels(position, baseTime);
                    break;
            }
            pageCache.put(position, list);
            // In non-year modes pageYear is set from the first page built and is left alone for
            // later pages.
            if ("byyear".equals(dataType)) {
                pageYear = 0;
            } else {
                if (pageYear == 0) {
                    updatePageYear(list);
                }
            }
        }
        return list;
    }

    public void setDefaultTextColor(@ColorInt int defaultColor) {
        this.defaultTextColor = defaultColor;
    }

    public void setSelectColor(@ColorInt int selectColor) {
        this.selectColor = selectColor;
    }

    public interface OnDateClickListener {

        public void onDateClick(DatePageView datePageView, String type, YearMonthWeekModel model);

    }

    private class DateItemAdapter implements ViewHolderCallback<YearMonthWeekModel> {
        private List<YearMonthWeekModel> models;

        public DateItemAdapter(List<YearMonthWeekModel> list) {
            this.models = list;
        }

        @Override
        public SimpleViewHolder<YearMonthWeekModel> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a third of the pager's height, so three rows fill a page.
            int itemHeight = getHeight() / 3;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight);
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setLayoutParams(params);

            View textView = LayoutInflater.from(getContext()).inflate(R.layout.textview, null);
            relativeLayout.addView(textView);

            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.eight_dp);
            // Two text heights plus padding on both sides; for example, textSize 48 px and padding
            // 24 px give 144 px.
            int size = (int) (textSize * 2 + padding * 2);

            Drawable drawable;
            RelativeLayout.LayoutParams layoutParams;
            // Only the exact string "bymonth" gets the square cell; any other type, including one
            // that initPages treats as months, takes the full-width branch.
            if ("bymonth".equals(dataType)) {
                // 四个月一排，按矩形显示，大小一致
                layoutParams = new RelativeLayout.LayoutParams(size, size);
                TintHelper.StateSelectorDrawable stateSelectorDrawable = TintHelper.createStateSelector(selectColor, Color.TRANSPARENT);
                setItemBackground(textView, stateSelectorDrawable);
            } else {
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.twelve_dp);
                layoutParams = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, size);

                layoutParams.setMargins(margin, 0, margin, 0);
                drawable = TintHelper.createStateDrawable(selectColor, Color.TRANSPARENT, size / 2);
                setItemBackground(textView, drawable);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams);
            ((TextView) textView).setGravity(Gravity.CENTER);
            ((TextView) textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            return new SimpleViewHolder<>(relativeLayout, models, clickCallback);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder<YearMonthWeekModel> holder, int position) {
            YearMonthWeekModel model = models.get(position);
            TextView textView = (TextView) holder.findView(R.id.tv_text);
            textView.setText(model.getContent());
            textView.setSelected(model.isChoose());
            if (model.isChoose()) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(defaultTextColor);
            }
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.eight_dp);
            int size = (int) (textSize * 2 + padding * 2);
            // Built again on every bind with the same choice as in onCreateViewHolder.
            Drawable drawable = "bymonth".equals(dataType) ? TintHelper.createStateSelector(selectColor, Color.TRANSPARENT) : TintHelper.createStateDrawable(selectColor, Color.TRANSPARENT, size / 2);
            setItemBackground(textView, drawable);
        }

        private OnItemClickListener clickCallback = new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object params, int position) {
                handleItemClick(parent, view, (YearMonthWeekModel) params, position);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object params, int position){
                return handleItemLongClick(parent, view, (YearMonthWeekModel) params, position);
            }

            public void handleItemClick(ViewGroup parent, View view, YearMonthWeekModel params, int position) {
                //1、重置原有选中状态
                if (chosenPage == getCurrentItem()) {
                    ((RecyclerView) parent).getAdapter().notifyItemChanged(chosenIndex);
                }

                //2、重置选中状态
                clearChoose();
                params.setChoose(true);
                ((RecyclerView) parent).getAdapter().notifyDataSetChanged();
                // The listener runs while chosenPage and chosenIndex are still -1; they are set
                // only after it returns.
                if (dateClickListener != null) {
                    dateClickListener.onDateClick(DatePageView.this, dataType, params);
                }
                chosenIndex = position;
                // Takes the page shown as the clicked grid's page.
                chosenPage = getCurrentItem();
                selectedView = (RecyclerView) parent;
            }

            public boolean handleItemLongClick(ViewGroup parent, View view, YearMonthWeekModel params, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        };
    }

    private void setItemBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public int getPageYear() {
        return pageYear;
    }

    public String getDataType() {
        return dataType;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }
}
