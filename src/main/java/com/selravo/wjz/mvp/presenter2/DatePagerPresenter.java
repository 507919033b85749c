/*
 * A base presenter for a screen whose reporting period is picked from a sliding date pager. The
 * pager has week, month and year pages plus a custom-range title. Subclasses supply the pager,
 * title, arrow and panel views, and receive results through onPeriodRange, onPeriodSelected and
 * onDataChanged, which do nothing here. Date taps and dialog picks both go through applyPeriod,
 * which builds the title and widens month ranges before calling onPeriodRange. Sheet changes and
 * EventBus messages reselect the month page. A click message sets a selected statistic, which
 * subclasses read back.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.SpareMarkerView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.DateRangePickerDialog;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AnimationUtils2;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePagerPresenter extends ActivityHostPresenter<SpareMarkerView,BaseModel2> implements PresenterController.SheetListener {
    long rangeStart,rangeEnd;
    UserCatelogNameIconCount selectedCount;
    /**
     * The sheet's begin-of-month day, updated from onSheetChanged. selectMonth uses sheet-based
     * month bounds only when this is positive; 0 means calendar months.
     */
    protected int beginOfMonth = 0;
    /**
     * Set by setSelectedCount and cleared only by clearSelection.
     */
    boolean selectionMade = false;
    private SlidingPageView.TitleClickListener titleClickListener = new SlidingPageView.TitleClickListener() {
        @Override
        public void onTitleClick(String title, TextView v) {
            DatePagerPresenter.this.onTitleClick(title, v);
        }
    };
    /**
     * A tapped date first updates the title and the range, then tells subclasses the period type.
     */
    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onDateClick(DatePageView v, String tag, YearMonthWeekModel date) {
            applyPeriod(date);
            onPeriodSelected(date.getType());
        }
    };

    public DatePagerPresenter(SpareMarkerView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.initDatePager();
    }

    /**
     * Pages are added only when getSheetName is empty. A subclass returning a name still gets the
     * theme color, the date listener and refreshPeriod, but no pages.
     */
    private void initDatePager() {
        SlidingDatePagerView pager = getDatePagerView();
        int color = TintHelper.getThemeColor();
        pager.setThemeColor(color);
        pager.setDateClickListener(dateClickListener);
        if (StringUtil.isEmpty(getSheetName())) {
            //初始化的需要添加到pager view 里面
            String min = "19900101";
            // The fixed start of 19900101 and the current time bound every page.
            long startTime = DateHelper.parseDateToMillis(min, "yyyyMMdd");
            long endTime = DateHelper.getNowMillis(true);

            String maxDay = DateHelper.getLatestBillMonthKey(PresenterController.getInstance().getCurrentSheet());
            long currMonthBegin = DateHelper.getCurrentMonthStartMillis(maxDay,"yyyyMM");
            long currMonthEnd = DateHelper.getCurrentMonthEndMillis(maxDay,"yyyyMM");

            pager.setOnTitleClickListener(titleClickListener);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(endTime);
            int current_month_index = c.get(Calendar.MONTH);
            if (!AppUtils.isCurrentMonth()) {
                current_month_index--;
            }

            c.set(c.get(Calendar.YEAR), current_month_index, c.get(Calendar.DAY_OF_MONTH));

            String[] tabTags = getBaseActivity().getResources().getStringArray(
                    R.array.by_date);
            // The week page gets 9 items and the month and year pages get 12. The month and year
            // pages start at the latest-bill month, and the month page at index 1 is the default.
            pager.addPage("byweek", tabTags[0], 9, startTime, endTime, 0l);
            pager.addPage("bymonth", tabTags[1], 12, startTime, endTime, currMonthBegin);
            pager.addPage("byyear", tabTags[2], 12, startTime, endTime, currMonthBegin);
            // The fourth by_date entry is a title without a page; taps on it are handled in
            // onTitleClick.
            pager.addTitle(tabTags[3]);
            pager.setDefaultItem(1);
            pager.initPager();
        }

        refreshPeriod(0);
    }

    @Override
    public void onSheetChanged(UserSheetDb userSheetDb, int from) {
        boolean refreshData = false;
        boolean refreshCurr = false;
        // Only sources 0 and 5 do anything. Source 0 reselects the current month; source 5 acts
        // only when the edited sheet is the current one.
        switch(from){
            case 0:
                refreshDatePager();
                break;
            case 5:
                if(userSheetDb.getId() == getCurrentSheetId() && getCurrentSheet() != null){
                    if(!userSheetDb.getCurrency().equals(getCurrentSheet().getCurrency())){
                        //币种改变
                        refreshData = true;
                    }if(userSheetDb.getBegin_of_month() != getCurrentSheet().getBegin_of_month()){
                        //当前日期自动选中月的改变了
                        refreshData = false;
                        // A begin-of-month change overrides a currency change, because its branch
                        // reselects the month and then reloads data as well.
                        refreshCurr = true;
                    }
                }
                break;
        }

        if(refreshData){
            //币种改变取数据
            onDataChanged();
        }else if(refreshCurr){
            try{
                beginOfMonth = userSheetDb.getBegin_of_month();
                //账本月初自动变化了
                long currMonthMills = DateHelper.getNowMillis(true);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(currMonthMills);
                int current_month_index = c.get(Calendar.MONTH);
                if (!AppUtils.isBeforeBillBegin(beginOfMonth)) {//如果是前一个月的话,pagerview系统自动处理的是当前月，这里需要减去1
                    current_month_index--;
                }
                c.set(c.get(Calendar.YEAR), current_month_index, c.get(Calendar.DAY_OF_MONTH));
                SlidingDatePagerView pager = getDatePagerView();
                // The month page is reselected only when the pager has it at index 1.
                if(pager.getViews().size()>1){
                    DatePageView bymonth = (DatePageView) pager.getViews().get(1);
                    bymonth.selectDate(c.getTimeInMillis(),true);
                }

                // Refreshes the title and the range before subclasses reload data.
                refreshPeriod(beginOfMonth);
                //刷新数据
                onDataChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSheetListChanged(List<UserSheetDb> sheets, int from) {

    }

    private void onTitleClick(String title,TextView v) {
        // Titles are matched by their literal text. The custom title opens the range dialog, and
        // both the custom and week titles log an analytics event.
        if (title.equals("自定义")) {//增加弹出时间选择框
            this.showCustomPeriodDialog();
            trackEvent("PeriodCustom_Click");
        }else if("按周".equals(title)){
            trackEvent("PeriodWeek_Click");
        }
    }

    /**
     * Each event carries the sheet template id as its only parameter.
     */
    private void trackEvent(String eventName){
        Map<String, String> params = new HashMap<>();
        params.put("sheet_templete_id", Long.toString(getSheetTempleteId()));
        EventLogger.logEventWithParams(eventName,params);
    }

    protected String getSheetName() {
        return null;
    }

    /**
     * With fewer than two pages, the week page at index 0 selects the current time instead.
     * Errors, such as an empty pager, are only printed, and refreshPeriod still runs afterwards.
     */
    public void refreshDatePager(){
        try{
            long currMonthMills = DateHelper.getNowMillis(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(currMonthMills);
            int current_month_index = c.get(Calendar.MONTH);
            if (!AppUtils.isCurrentMonth()) {//如果是前一个月的话,pagerview系统自动处理的是当前月，这里需要减去1
                current_month_index--;
            }

            c.set(c.get(Calendar.YEAR), current_month_index, c.get(Calendar.DAY_OF_MONTH));
            SlidingDatePagerView pager = getDatePagerView();
            DatePageView bymonth = null;
            if(pager.getViews().size()>1){
                bymonth = (DatePageView) pager.getViews().get(1);
                bymonth.selectDate(c.getTimeInMillis(),true);
            }else{
                DatePageView byweek = (DatePageView) pager.getViews().get(0);
                byweek.selectDate(currMonthMills,true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        refreshPeriod(0);
    }

    public void refresh() {
        onDataChanged();
    }

    protected void onDataChanged() {

    }

    /**
     * The range and title come from the latest-bill month of the current sheet, e.g. month key
     * 202403 gives the start and end of that month. That range goes to onPeriodRange and the month
     * becomes the title.
     */
    protected void refreshPeriod(int beginDate) {
        String maxDay = DateHelper.getLatestBillMonthKey(PresenterController.getInstance().getCurrentSheet());
        long currMonthBegin = DateHelper.getCurrentMonthStartMillis(maxDay,"yyyyMM");
        long currMonthEnd = DateHelper.getCurrentMonthEndMillis(maxDay,"yyyyMM");
        onPeriodRange(currMonthBegin,currMonthEnd);
        String title = DateHelper.formatMonthTitle(currMonthBegin);
        this.setTitle(title);
    }

    public void onPeriodSelected(String periodType) {

    }

    /**
     * Builds a title for each type. DATE shows one date, or start-end when they differ. A DATE
     * with no start or end opens the custom dialog and returns without calling onPeriodRange; the
     * dialog's pick comes back later through onPeriodPicked. WEEK shows both ends, and YEAR fills
     * format_year with the content. Other types leave the title unchanged but still pass their
     * range on.
     */
    protected void applyPeriod(YearMonthWeekModel model) {
        String title = null;
        YearMonthWeekModel realModel = null;
        switch (model.getType()) {
            case "DATE":
                if (model.getStartTime() > 0 && model.getEndTime() > 0) {
                    String beginDate = DateHelper.formatTime(model.getStartTime(), "yyyy年M月d日");
                    String endDate = DateHelper.formatTime(model.getEndTime(), "yyyy年M月d日");
                    title = beginDate;
                    // A single-day range has equal formatted strings, so it shows only one date.
                    if (!title.equals(endDate)) {
                        title += "-" + endDate;
                    }
                } else {// 自定义
                    showCustomPeriodDialog();//这个需要手动的回调到application period
                    return; // handle later
                }
                break;

            case "MONTH":
                AppLog.log("evenlog","原来 "+DateHelper.formatTime(model.getStartTime(), "yyyy年M月d日 HH:mm")+" 结束 "+DateHelper.formatTime(model.getEndTime(), "yyyy年M月d日 HH:mm"));
                realModel = new YearMonthWeekModel();
                realModel.setContent(model.getContent());
                // The start snaps to the beginning of its month and the end to the end of its
                // month, so the range covers the whole calendar month.
                realModel.setStartTime(DateHelper.getBeginOfMonthTime(model.getStartTime()));
                realModel.setEndTime(DateHelper.getMonthEndTime(model.getEndTime()));
                title = DateHelper.formatMonthTitle(realModel.getStartTime());
                AppLog.log("evenlog","后来 "+DateHelper.formatTime(realModel.getStartTime(), "yyyy年M月d日 HH:mm")+" 结束 "+DateHelper.formatTime(realModel.getEndTime(), "yyyy年M月d日 HH:mm"));
                break;

            case "WEEK":
                String beginWeek = DateHelper.formatTime(model.getStartTime(), "M月d日");
                String endWeek = DateHelper.formatTime(model.getEndTime(), "M月d日");
                title = beginWeek + "-" + endWeek;
                break;

            case "YEAR":
                title = String.format(getBaseActivity().getString(R.string.format_year), model.getContent());
                break;
        }
        if (StringUtil.isNotEmpty(title)) {
            setTitle(title);
        }
        hideTitleArrow();

        //回调到当前的application period
        if (model.getType() == "MONTH" && realModel != null){
            onPeriodRange(realModel.getStartTime(),realModel.getEndTime());//根据对应的起始时间和结束时间
        }else {
            onPeriodRange(model.getStartTime(), model.getEndTime());//根据对应的起始时间和结束时间
        }
    }

    public void onPeriodRange(long rangeStart,long rangeEnd){

    }


    /**
     * Builds a YEAR model for the current calendar year, shows the year page at index 2 and
     * applies it like a tap. Unlike a tap, it does not call onPeriodSelected.
     */
    public void selectYear() {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        YearMonthWeekModel item = new YearMonthWeekModel();
        item.setType("YEAR");
        item.setStartTime(DateHelper.getYearStart(currentYear).getTime());
        item.setEndTime(DateHelper.getYearEnd(currentYear).getTime());
        item.setChoose(true);
        item.setContent(Integer.toString(currentYear));

        SlidingDatePagerView pager = getDatePagerView();
        pager.showPage(2, System.currentTimeMillis(), false);
        applyPeriod(item);
    }

    /**
     * Picks the month index. With a sheet begin day, isBeforeBillBegin chooses between this month
     * and the previous one; without one, isCurrentMonth does. Calendar months are 0-based, and the
     * increment makes them 1-based before the dates are built, e.g. Calendar.MONTH 2 becomes 3.
     */
    public void selectMonth() {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = 0;
        if (beginOfMonth > 0) {
            if (AppUtils.isBeforeBillBegin(beginOfMonth)) {//如果是前一个月的话
                currentMonth = c.get(Calendar.MONTH);
            } else {
                currentMonth = c.get(Calendar.MONTH) - 1;
            }
        } else {
            if (AppUtils.isCurrentMonth()) {
                currentMonth = c.get(Calendar.MONTH);
            } else {//如果是前一个月的话,pagerview系统自动处理的是当前月，这里需要减去1
                currentMonth = c.get(Calendar.MONTH) - 1;
            }
        }
        currentMonth++;

        long startTime,endTime;
        // A positive begin day moves the start and end to that day of the month; otherwise
        // calendar-month bounds are used.
        if (beginOfMonth > 0) {
            startTime = DateHelper.getMonthStartTime(DateHelper.getMonthStartDate(currentYear, currentMonth).getTime(), beginOfMonth);
            endTime = DateHelper.getMonthEndTimeByDay(DateHelper.getLastDayOfMonth(currentYear, currentMonth, true).getTime(), beginOfMonth);
        } else {
            startTime = DateHelper.getBeginOfMonthTime(DateHelper.getMonthStartDate(currentYear, currentMonth).getTime());
            endTime = DateHelper.getMonthEndTime(DateHelper.getLastDayOfMonth(currentYear, currentMonth, true).getTime());
        }

        YearMonthWeekModel item = new YearMonthWeekModel();
        item.setType("MONTH");
        item.setStartTime(startTime);
        item.setEndTime(endTime);
        item.setChoose(true);
        item.setContent(Integer.toString(currentMonth));

        SlidingDatePagerView pager = getDatePagerView();
        pager.showPage(1, System.currentTimeMillis(), false);
        applyPeriod(item);
    }

    /**
     * On opening, the pager's theme color is applied again if it differs from the current theme
     * color.
     */
    public void togglePanel(int panelId,int arrowId) {
        SpareMarkerView view = (SpareMarkerView) this.getView();
        View panel = view.getView(panelId);
        if (panel.isShown()) {
            AnimationUtils2.rotateArrow(view.getView(arrowId), false);
            panel.setVisibility(View.GONE);
        } else {
            AnimationUtils2.rotateArrow(view.getView(arrowId), true);
            panel.setVisibility(View.VISIBLE);
            SlidingDatePagerView pager = getDatePagerView();
            int themeColor = TintHelper.getThemeColor();
            if(pager.getSelectColor() != themeColor)
                pager.setThemeColor(themeColor);
        }
    }

    /**
     * The picked range goes through onPeriodPicked, which is also how a DATE with no range finally
     * gets its period.
     */
    public void showCustomPeriodDialog() {
        DateRangePickerDialog d = new DateRangePickerDialog(getBaseActivity(), 0, 0, new DateRangePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(YearMonthWeekModel item) {
                onPeriodPicked(item);
            }
        });
        d.show();
    }

    /**
     * This and the other view getters below return null here, so subclasses must override them
     * before the pager, setTitle or hideTitleArrow are used.
     */
    protected SlidingDatePagerView getDatePagerView() {
        return null;
    }

    /**
     * Same order as a date tap, followed by a refresh of the current pager page.
     */
    public void onPeriodPicked(YearMonthWeekModel item) {
        applyPeriod(item);
        onPeriodSelected(item.getType());
        getDatePagerView().refreshCurrentPage();
    }

    protected void setTitle(String title) {
        getTitleView().setText(title);
    }

    protected TextView getTitleView() {
        return null;
    }

    protected ImageView getArrowView() {
        return null;
    }

    public void collapse() {
        this.hideTitleArrow();
    }

    /**
     * Acts only when the panel is visible. It hides the panel with INVISIBLE, whereas togglePanel
     * uses GONE.
     */
    public void hideTitleArrow() {
        if (getPanelView().getVisibility() == View.VISIBLE) {
            getPanelView().setVisibility(View.INVISIBLE);
            AnimationUtils2.rotateArrow(getArrowView(), false);
        }
    }

    protected LinearLayout getPanelView() {
        return null;
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        switch (msg.getType()){
            // Message type 3 selects the current month in the pager, stepping back one month when
            // isCurrentMonth is false.
            case 3: {
                long currMonthMills = DateHelper.getNowMillis(true);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(currMonthMills);
                int current_month_index = c.get(Calendar.MONTH);
                if (!AppUtils.isCurrentMonth()) {//如果是前一个月的话,pagerview系统自动处理的是当前月，这里需要减去1
                    current_month_index--;
                }

                c.set(c.get(Calendar.YEAR), current_month_index, c.get(Calendar.DAY_OF_MONTH));
                SlidingDatePagerView pager = getDatePagerView();
                pager.selectTime(c.getTimeInMillis());
                break;
            }

            case 311://点击项目的事件
                // Message type 311 carries a UserCatelogNameIconCount, which becomes the selection
                // and triggers onDataChanged.
                UserCatelogNameIconCount stat = (UserCatelogNameIconCount)msg.getData();
                setSelectedCount(stat);
                break;
        }
    }

    /**
     * Marks a selection even when stat is null. Subclasses read it back through getSelectedCount
     * inside onDataChanged.
     */
    public void setSelectedCount(UserCatelogNameIconCount stat){
        selectionMade = true;
        selectedCount = stat;
        onDataChanged();
    }

    public boolean hasSelection(){
        return selectionMade;
    }

    public void clearSelection(){
        selectionMade = false;
    }

    public UserCatelogNameIconCount getSelectedCount(){
        return selectedCount;
    }
}
