/*
 * Drives a sliding date pager above a web view. onStart fills the pager with week, month and year
 * pages plus a "自定义" title. Each date tap flows through dateClickListener into onDateChanged,
 * which sets header text via showImageDialog and reloads this.url with begin, end and type query
 * parameters; getUrl builds the first URL for a whole month the same way. Subclasses supply the
 * views by overriding initWebView, showImageDialog, onDateSelected and getLayoutId, whose base
 * versions return null, do nothing or return 0. A non-empty getCameraImagePath makes onStart skip
 * the default pages so a subclass can add its own.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.ui.tint.TintHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateBasePresenter extends WebViewPresenter {

    public DateBasePresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        // initWebView returns null in this class, so onStart, onShown and onMonthChanged work only
        // in subclasses that override it.
        SlidingDatePagerView sdpv_date = initWebView();
        sdpv_date.setThemeColor(TintHelper.getThemeColor());
        sdpv_date.setDateClickListener(dateClickListener);
        // getCameraImagePath is always null here, so the default pages are added; a subclass
        // returning non-empty text skips this whole block.
        if (StringUtil.isEmpty(getCameraImagePath())) {
            // Every page spans from the start of 1990 up to the current time.
            long begin = DateHelper.parseDateToMillis("19900101", "yyyyMMdd");
            long end = DateHelper.getNowMillis(true);
            sdpv_date.setOnTitleClickListener(titleClickListener);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(end);
            // When AppUtils.isCurrentMonth() is false the month page opens one month back;
            // Calendar's lenient set turns a month of -1 into December of the previous year.
            int month = AppUtils.isCurrentMonth() ? cal.get(Calendar.MONTH) : cal.get(Calendar.MONTH) - 1;
            cal.set(cal.get(Calendar.YEAR), month, cal.get(Calendar.DAY_OF_MONTH));
            sdpv_date.setDefaultItem(1);
            // The by_date array is read by position: entries 0 to 2 label the week, month and year
            // pages, and entry 3 is the extra title.
            String[] dates = getBaseActivity().getResources().getStringArray(R.array.by_date);
            sdpv_date.addPage("byweek", dates[0],9, begin, end, 0);
            // Only the month page gets a starting time; the week and year pages pass 0.
            sdpv_date.addPage("bymonth", dates[1],12, begin, end, cal.getTimeInMillis());
            sdpv_date.addPage("byyear", dates[2],12, begin, end, 0);
            sdpv_date.addTitle(dates[3]);
            sdpv_date.updateIndicateLine();
        }
        // Runs whether or not the pages were added, so the header text is set on every start.
        this.resetFileCallbacks();
    }

    /**
     * Only the "自定义" title reacts, asking the view to prepare a custom range; other titles are
     * ignored.
     */
    private void onTitleClick(final String title, final TextView indicator) {
        if (title.equals("自定义")) {
            getView().initPrepare();
        }
    }

    protected String getCameraImagePath() {
        return null;
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    public void onShown() {
        SlidingDatePagerView sdpv_date = initWebView();
        sdpv_date.setThemeColor(TintHelper.getThemeColor());
    }

    @Override
    protected String getUrl(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the current month's number, while the
        // plain value is the previous month's number; in March (MONTH 2) this yields 3 or 2.
        int month = AppUtils.isCurrentMonth() ? calendar.get(Calendar.MONTH) + 1 : calendar.get(Calendar.MONTH);
        Date date = DateHelper.getMonthStartDate(year, month);
        String begin = DateHelper.formatDateByPattern(date,"yyyyMMdd");
        date = DateHelper.getLastDayOfMonth(year, month,true);
        String end = DateHelper.formatDateByPattern(date,"yyyyMMdd");
        // The first load always asks for the bymonth type, covering the chosen month's first to
        // last day.
        HashMap<String, String> params = buildParams(begin, end, "bymonth");
        return this.url + this.buildQuery(params);
    }

    /**
     * Builds the year_month text and passes it to showImageDialog, which subclasses use to set the
     * header.
     */
    protected void resetFileCallbacks(){
        Calendar calendar = Calendar.getInstance();
        if (!AppUtils.isCurrentMonth()) {
            calendar.add(Calendar.MONTH, -1);
        }
        int year = calendar.get(Calendar.YEAR);
        // Picks the same month as getUrl so the header matches the first URL.
        int month = calendar.get(Calendar.MONTH) + 1;
        String dateText = String.format(getBaseActivity().getString(R.string.year_month), "" + year, ""+month);
        showImageDialog(dateText);
    }

    protected void showImagePicker() {}

    protected SlidingDatePagerView initWebView(){
        return null;
    }

    private SlidingPageView.TitleClickListener titleClickListener = new SlidingPageView.TitleClickListener() {
        @Override
        public void onTitleClick(String title, TextView titleView) {
            DateBasePresenter.this.onTitleClick(title, titleView);
        }
    };

    /**
     * Each tap first reloads content and header through onDateChanged, then lets the subclass
     * react through onDateSelected.
     */
    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onDateClick(DatePageView childView, String title, YearMonthWeekModel date) {
            onDateChanged(date, title);
            onDateSelected(childView, title, date);
        }
    };

    protected void onDateSelected(DatePageView pageView, String title, YearMonthWeekModel date){

    }

    /**
     * Refreshes the pager's current page; subclasses call this first and then reload the content
     * themselves.
     */
    public void onMonthChanged(final YearMonthWeekModel model) {
        SlidingDatePagerView sdpv_date = initWebView();
        sdpv_date.refreshCurrentPage();
    }

    protected void showImageDialog(String dateText){

    }

    /**
     * Each key is put once, so the map holds exactly begin, end and type.
     */
    protected HashMap<String, String> buildParams(String begin, String end, String type){
        HashMap<String, String> params = new HashMap<>();
        params.put("begin", begin);
        params.put("end", end);
        params.put("type", type);
        return params;
    }

    /**
     * Builds header text from the model's type, then reloads this.url for the model's start and
     * end times, sending title as the type parameter. A type other than YEAR, MONTH, WEEK or DATE
     * leaves dateText null, so the header is not updated but the URL still loads.
     */
    protected void onDateChanged(YearMonthWeekModel date, final String title) {
        String begin, end, dateText = null;
        switch (date.getType()) {
            //年页
            case "YEAR":
                dateText = String.format(getBaseActivity().getString(R.string.format_year), date.getContent());
                break;
            //月页
            case "MONTH":
                dateText = DateHelper.formatTime(date.getEndTime(),"yyyy年M月");
                break;
            //周页
            case "WEEK":
                String startWeek = DateHelper.formatTime(date.getStartTime(),"M月d日");
                String endWeek = DateHelper.formatTime(date.getEndTime(),"M月d日");
                dateText = startWeek + "-" + endWeek;
                break;
            //日期(自定义)
            case "DATE":
                // A custom range with a start or end of 0 or less reopens the preparation step and
                // returns before any URL is loaded.
                if (date.getStartTime() <= 0 || date.getEndTime() <= 0) {
                    getView().initPrepare();
                    return;
                }
                startWeek = DateHelper.formatTime(date.getStartTime(), "M月d日");
                endWeek = DateHelper.formatTime(date.getEndTime(), "M月d日");
                // A range that starts and ends on the same day shows one date instead of a
                // repeated pair.
                if (!startWeek.equals(endWeek)) {
                    dateText = startWeek + "-" + endWeek;
                } else {
                    dateText = startWeek;
                }
                break;
        }
        // Start and end are always sent as yyyyMMdd text, whatever the page type.
        begin = DateHelper.formatTime(date.getStartTime(), "yyyyMMdd");
        end = DateHelper.formatTime(date.getEndTime(), "yyyyMMdd");
        if (StringUtil.isNotEmpty(dateText)) {
            showImageDialog(dateText);
        }
        HashMap<String, String> params = buildParams(begin, end, title);
        String newUrl = this.url + this.buildQuery(params);
        this.loadUrl(newUrl);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
