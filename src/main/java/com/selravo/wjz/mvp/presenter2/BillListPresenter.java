/*
 * Drives a screen that lists a user's bills grouped into sections, with an expense and income
 * summary and a date-range picker. initialize takes a BillQueryReq from the launch extras, binds
 * the views and builds the list adapter. refreshDateLabel then resolves the query's time range
 * from its type, writes the title and sets up the sliding date pager before the first load. Each
 * range change (year or month button, a pager date, a custom range) rewrites queryReq and calls
 * reloadBills, which loads the first page in the background; scrolling to the footer pages further
 * back from the model's oldest loaded day. Events of type 6 and 17 patch the loaded model in place
 * and recompute totals, and a long press can queue a deletion through TaskService.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.bill.adapter.BillActionListener;
import com.selravo.wjz.bill.adapter.BillListView;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillRecordTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.HpBillList;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.database.Finance;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.model.BillListModel;
import com.selravo.wjz.mvp.view.BaseEmptyView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.EmptyItem;
import com.selravo.wjz.ui.recycleview.FootItem;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.DateRangePickerDialog;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.LayoutResultCostIncome;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AnimationUtils2;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BillListPresenter extends ActivityHostPresenter<BaseEmptyView, BillListModel> implements View.OnClickListener, BillActionListener {
    /**
     * This one request carries the range, type, minday cursor and flags that every BillDao call in
     * this class reads, so a change to any field affects the next full load, page load and total.
     */
    private BillQueryReq queryReq;
    Base activity;

    /**
     * Number of days copied into the query by initialize; nothing else in this class changes it.
     */
    private int dayCount = 10;

    private BillListModel billListModel;

    public BillListPresenter(BaseEmptyView view){
        super(view);
        // The view must also be a Base activity, or this cast throws.
        activity = (Base) view;
    }

    /**
     * Order matters: bindViews must run before setupRecyclerView, which uses recyclerView, and the
     * adapter created there must exist before reloadBills so the results are shown. The extras are
     * expected to carry a BillQueryReq under "billQueryReq"; every step from setDays onward reads
     * or writes it.
     */
    public void initialize(Bundle extras) {
        if (extras != null) {
            queryReq = (BillQueryReq) extras.getSerializable("billQueryReq");
        }


        billListModel = new BillListModel(activity);
        setModel(billListModel);

        bindViews();

        setupRecyclerView();

        // The fixed dayCount is put into the query before its range is resolved.
        queryReq.setDays(dayCount);

        // Resolves begin and end from the type the request arrived with and sets up the title and
        // pager; no load happens here, reloadBills on the next line does that.
        applyDefaultRange();
        reloadBills();
    }

    @Override
    public void onClick(View v) {
        // The date header toggles the picker panel and tapping the panel only closes it. The year
        // and month buttons each set the query type, write an explicit begin and end, retitle,
        // move the pager to the matching tab and reload.
        switch (v.getId()) {
            case R.id.ll_date:
                toggleTimePicker();
                break;
            case R.id.ll_time_pick:
                getView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
                AnimationUtils2.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);

                break;
            case R.id.btn_year:
                hideTimePicker();
                updateYearMonthButtons(0);
                // The type string is stored alongside the explicit year range that
                // setQueryRangeByPeriod writes next.
                queryReq.setType("本年");
                setQueryRangeByPeriod(0);
                setDateTitle(0);
                setDatePagerMode(0);
                reloadBills();
                break;
            case R.id.btn_month:
                hideTimePicker();
                updateYearMonthButtons(1);
                queryReq.setType("本月");
                setQueryRangeByPeriod(1);
                setDateTitle(1);
                setDatePagerMode(1);
                reloadBills();
                break;

            default:
                break;
        }
    }

    private void hideTimePicker() {
        // isShown is false when the panel or any ancestor is hidden, and in that case the arrow is
        // left as it is.
        if (timePickLayout.isShown()) {
            timePickLayout.setVisibility(View.GONE);
            AnimationUtils2.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        }
    }

    /**
     * Period 0 covers the calendar year from getYearStart to getYearEnd, and period 1 uses the
     * current month bounds from DateHelper. Any other value leaves begin and end unchanged.
     */
    private void setQueryRangeByPeriod(int period) {
        switch (period) {
            case 0:
                long yearBegin = DateHelper.getYearStart(Calendar.getInstance().get(Calendar.YEAR)).getTime();
                long yearEnd = DateHelper.getYearEnd(Calendar.getInstance().get(Calendar.YEAR)).getTime();

                queryReq.setBegin(yearBegin);
                queryReq.setEnd(yearEnd);

                break;

            case 1:
                long monthBegin = DateHelper.getCurrentMonthStart();
                queryReq.setBegin(monthBegin);

                long monthEnd = DateHelper.getCurrentMonthEnd();
                queryReq.setEnd(monthEnd);

                break;
        }
    }

    private void setDateTitle(int period) {
        switch (period) {
            case 0:
                dateTitleView.setText(DateHelper.formatDate(new Date(), "yyyy年"));
                break;
            case 1:
                dateTitleView.setText(DateHelper.getCurrentMonthTitle());
                break;
        }
    }

    /**
     * Maps period to pager tab: period 0 (year) shows tab 2 and period 1 (month) shows tab 1, the
     * same week, month, year order setupDatePager uses. The picker panel is hidden first whatever
     * the period.
     */
    private void setDatePagerMode(int period) {
        timePickLayout.setVisibility(View.GONE);
        switch (period) {
            case 0:
                datePager.showPage(2, System.currentTimeMillis(), true);
                break;
            case 1:
                datePager.showPage(1, System.currentTimeMillis(), true);
                break;
        }
    }

    /**
     * Fills begin and end from queryReq's type. "本月", "本周" and "本年" write only begin, so end keeps
     * the value the request already had. "所有" zeroes both. "自定义" and unknown types match no case,
     * which keeps a range set by applyCustomDate.
     */
    private void resolveQueryRange() {
        // A switch on a String throws on null; the only caller checks getType() for null first.
        switch (queryReq.getType()) {
            case "所有":
                queryReq.setBegin(0);
                queryReq.setEnd(0);
                break;
            case "本月": {
                long begin = DateHelper.getBillMonthStart(DateHelper.getNowMillis(true));
                queryReq.setBegin(begin);
            }
            break;
            case "上月": {
                // Begin is the bill-month start containing getLastMonthTime, and end is
                // getNextMonthEnd of that begin.
                long begin = DateHelper.getBillMonthStart(DateHelper.getLastMonthTime());
                long end = DateHelper.getNextMonthEnd(begin);
                queryReq.setBegin(begin);
                queryReq.setEnd(end);
            }
            break;
            case "本周": {
                long begin = DateHelper.getCurrentWeek().getStartTime();
                queryReq.setBegin(begin);
            }
            break;
            case "上周": {
                YearMonthWeekModel lastWeek = DateHelper.getLastWeek();
                queryReq.setBegin(lastWeek.getStartTime());
                queryReq.setEnd(lastWeek.getEndTime());
            }
            break;
            case "本年": {
                long begin = DateHelper.getYearStart(Calendar.getInstance().get(Calendar.YEAR)).getTime();
                queryReq.setBegin(begin);
            }
            break;
            case "去年": {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                long begin = DateHelper.getYearStart(year - 1).getTime();
                long end = DateHelper.getYearEnd(year - 1).getTime();
                queryReq.setBegin(begin);
                queryReq.setEnd(end);
            }
            break;
            case "自定义月份": {
                String scrllMonth = queryReq.getCurrentScrllMonth();
                // The scroll month is parsed with the pattern yyyyMM, so getCurrentScrllMonth must
                // hold a year followed by a two-digit month. Begin is then snapped with
                // getBeginOfMonthTime and end with getMonthEndTime.
                Date monthDate = new Date(DateHelper.parseDateToMillis(scrllMonth, "yyyyMM"));
                long begin = DateHelper.getMonthStart(monthDate).getTime();

                begin = DateHelper.getBeginOfMonthTime(begin);

                long end = DateHelper.getMonthEnd(monthDate).getTime();
                end = DateHelper.getMonthEndTime(end);
                queryReq.setBegin(begin);
                queryReq.setEnd(end);
            }
            break;
        }
    }

    /**
     * Shows the title for the current query type and opens the date pager on the matching tab (0
     * week, 1 month, 2 year). The pre-selected time handed to the pager is worked out from
     * showTime for each type.
     */
    private void refreshDateLabel(long showTime) {
        // nextMonth becomes the time pre-selected on the chosen pager tab; it stays 0 for the
        // default and "自定义" cases, so no tab gets a preset there.
        long nextMonth = 0;
        int position = 0;
        if (queryReq == null||queryReq.getType() == null) {
            return;
        }
        // Runs first so the cases below can read the begin and end it just resolved; "去年", for
        // example, takes its pager preset from getEnd.
        resolveQueryRange();

        switch (queryReq.getType()) {
            // The default branch also covers "所有" and opens the pager on the month tab.
            default:

                dateTitleView.setText(activity.getString(com.selravo.wjz.R.string.all_data));
                position = 1;

                break;
            case "本月": {
                // A positive begin from resolveQueryRange is used for the title; a begin of 0
                // falls back to the current year and month numbers.
                if (queryReq.getBegin() > 0) {
                    dateTitleView.setText(DateHelper.formatMonthTitle(queryReq.getBegin()));
                } else {
                    dateTitleView.setText(DateHelper.getCurrentYear() + "年" + DateHelper.getCurrentMonthNumber() + "月");
                }

                nextMonth = showTime;
                position = 1;
            }
            break;
            case "上月": {
                if (queryReq.getBegin() > 0) {
                    dateTitleView.setText(DateHelper.formatMonthTitle(queryReq.getBegin()));
                } else {
                    dateTitleView.setText(DateHelper.getCurrentYear() + "年" + DateHelper.getPreviousMonthNumber() + "月");
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(showTime);
                // The preset moves back one calendar month from showTime. Calendar.add rolls the
                // year, so the first month of a year becomes the last month of the previous year.
                calendar.add(Calendar.MONTH, -1);
                nextMonth = calendar.getTimeInMillis();
                position = 1;
            }
            break;
            case "本周":
                dateTitleView.setText("" + DateHelper.getCurrentWeek().getContent());
                nextMonth = showTime;
                position = 0;
                break;
            case "上周":
                dateTitleView.setText("" + DateHelper.getLastWeek().getContent());
                position = 0;
                // 86400000 ms is one day, so this subtracts 604800000 ms, one week. The product
                // stays inside int range, whose maximum is about 2.147e9.
                nextMonth = showTime - 86400000 * 7;
                break;
            case "本年":
                dateTitleView.setText(DateHelper.getCurrentYear() + "年");
                nextMonth = showTime;
                position = 2;
                break;
            case "去年":
                dateTitleView.setText(Calendar.getInstance().get(Calendar.YEAR) - 1 + "年");
                // Uses the end of last year, just written by resolveQueryRange, as the year tab's
                // preset.
                nextMonth = queryReq.getEnd();
                position = 2;
                break;
            case "自定义月份":

                if (queryReq.getBegin() > 0) {
                    dateTitleView.setText(DateHelper.formatMonthTitle(queryReq.getBegin()));
                    nextMonth = queryReq.getEnd();
                } else {
                    dateTitleView.setText(DateHelper.getCurrentYear() + "年" + DateHelper.getCurrentMonthNumber() + "月");
                    nextMonth = showTime;
                }
                position = 1;
                break;
            // Keeps the begin and end set by applyCustomDate, since resolveQueryRange has no case
            // for this type, and shows them through formatDateRange.
            case "自定义":
                dateTitleView.setText(DateHelper.formatDateRange(queryReq.getBegin(), queryReq.getEnd()));
                position = 1;
                break;
        }

        // showTime goes to setupDatePager as nowShowTime, and the per-type nextMonth becomes the
        // preset for the tab at position.
        setupDatePager(position, nextMonth, showTime);
    }


    private void setupRecyclerView() {
        initRecyclerView();
        recyclerView.setFootItem(new FootItem());
        // The footer's load-more callback pages older bills through refresh and loadMoreBills.
        recyclerView.setOnLoadMoreListener(this::refresh);
    }

    protected void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setEmptyItem(new EmptyItem());
        // The adapter gets this presenter as its BillActionListener, which routes taps and long
        // presses to onBillClick and onBillLongClick.
        adapter = new BillListView(activity,recyclerView, this);
    }


    /**
     * 加载账目列表及收支统计
     */
    private void loadBillList() {
        // Loads the first page and the totals off the main thread, then hands them to the list in
        // onPostExecute.
        new AsyncTask<Void ,Void , HpBillList>() {
            @Override
            protected HpBillList doInBackground(Void... params) {
                // Clearing minday makes the query start again from the first page. loadMoreBills
                // sets it to the oldest day loaded (getMinDay) so the next page follows on.
                queryReq.setMinday(null);
                LinkedHashMap<SectionUserBill, List<UserBill>> billmap = BillDao.getInstance().getSectionBills(queryReq);
                // The model's map is reset with this first page. onPostExecute and later events
                // read the sections back through getModel().getBillMap().
                getModel().resetBillMap(billmap);
                // Totals come from a separate getFinance query on the same queryReq, with minday
                // already cleared.
                Finance res = BillDao.getInstance().getFinance(queryReq);
                HpBillList result = new HpBillList();
                RespMonthStatClass stat = new RespMonthStatClass();
                stat.setCost(res.getExpenditure());
                stat.setIncome(res.getIncome());
                result.setStat(stat);
                result.setBill_list(billmap);
                if (adapter != null) {
                    adapter.reload();
                }
                return result;
            }
            @Override
            protected void onPostExecute(HpBillList result) {
                if (adapter != null) {
                    adapter.setSections(getModel().getBillMap());
                }
                showMonthStat(result.getStat());
                // A first page with fewer sections than getPageSize is treated as the end. With a
                // page size of 10, for example, 7 sections gives setNoMore and 10 gives
                // setLoadMore.
                if (result.getBill_list().size() < getModel().getPageSize()) {
                    recyclerView.setNoMore();
                } else {
                    recyclerView.setLoadMore();
                }
                // Whether the list is empty is decided by the model's bill count, not the section
                // count, and is checked after the footer state is set.
                if (getModel().getBills().size() == 0) {
                    recyclerView.setEmpty(activity.getResources().getString(com.selravo.wjz.R.string.list_search_no_data));
                }
            }

        }.execute();
    }
    @Override
    protected boolean needsEventBus(){
        return true;
    }

    private View selectDateLayout;
    private TextView monthButton, yearButton;
    private View timePickLayout;
    private TextView dateTitleView;
    private SlidingDatePagerView datePager;
    private RecyclerViewWithFooter recyclerView;

    /**
     * 总览View
     */
    private LayoutResultCostIncome costIncomeView;
    /**
     * Caches the views this presenter drives, and both the header and the picker panel send clicks
     * to onClick. Must run before any code that reads these fields.
     */
    private void bindViews() {
        dateTitleView = (TextView)getView().getView(com.selravo.wjz.R.id.tv_date_top_id);
        recyclerView = (RecyclerViewWithFooter)getView().getView(com.selravo.wjz.R.id.recyclerview);
        costIncomeView = (LayoutResultCostIncome)getView().getView(com.selravo.wjz.R.id.account_top_recore_viewid);

        getView().getView(R.id.ll_date).setOnClickListener(this);
        getView().getView(R.id.ll_time_pick).setOnClickListener(this);
        datePager = (SlidingDatePagerView)getView().getView(com.selravo.wjz.R.id.sdpv_date);
        timePickLayout = getView().getView(R.id.ll_time_pick);

        bindYearMonthButtons();
    }

    private void setSelectDateVisible(boolean show) {
        selectDateLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Index 0 selects year and 1 selects month, setting the selected state and white or grey text;
     * both also make the year/month row visible. Index 2 hides that row.
     */
    private void updateYearMonthButtons(int index) {
        switch (index) {
            case 0:/*year select*/
                setSelectDateVisible(true);
                yearButton.setSelected(true);
                yearButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.white));
                monthButton.setSelected(false);
                monthButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.color_666666));
                break;
            case 1:/*month select*/
                setSelectDateVisible(true);
                yearButton.setSelected(false);
                yearButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.color_666666));
                monthButton.setSelected(true);
                monthButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.white));
                break;
            case 2:/*custom select*/
                setSelectDateVisible(false);
                break;
        }
    }

    private void bindYearMonthButtons() {
        yearButton = (TextView) getView().getView(R.id.btn_year);
        monthButton = (TextView) getView().getView(R.id.btn_month);
        yearButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        selectDateLayout = getView().getView(R.id.ll_select_date);

        // The year/month row starts hidden and appears only once updateYearMonthButtons is called
        // with 0 or 1.
        selectDateLayout.setVisibility(View.GONE);
    }

    /**
     * Uses DateHelper.getNowMillis(true) as showTime for both the title and the pager.
     */
    private void applyDefaultRange() {
        refreshDateLabel(DateHelper.getNowMillis(true));
    }
    private SlidingPageView.TitleClickListener titleClickListener = new SlidingPageView.TitleClickListener() {
        @Override
        public void onTitleClick(String TitleType, TextView textView) {
            // Only the custom title opens the range dialog; other titles do nothing here.
            if (TitleType.equals("自定义")) {
                // Both initial bounds passed to the dialog are 0L. On selection the panel closes
                // and the range is applied as a "自定义" query.
                new DateRangePickerDialog(activity, 0L, 0L, new DateRangePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(YearMonthWeekModel yearMonthWeekModel) {
                        getView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
                        AnimationUtils2.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
                        queryReq.setReqtype("自定义");
                        applyCustomDate(yearMonthWeekModel, "自定义");
                    }
                }).show();
            }
        }
    };
    /**
     * A date tapped on any pager tab becomes a custom range tagged with that tab's page type, and
     * then the panel closes.
     */
    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onDateClick(DatePageView pageView, String pageType, YearMonthWeekModel model) {
            applyCustomDate(model, pageType);
            getView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
            AnimationUtils2.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        }
    };

    /**
     * Rebuilds the three tabs (week, month, year) with the same earliest time and current time.
     * Only the tab at position gets the preset time and the others get 0. The by_date array needs
     * at least four entries: three tab titles plus the custom title.
     */
    private void setupDatePager(int position, long showTime, long nowShowTime) {
        datePager.setThemeColor(TintHelper.getThemeDarkColor());
        datePager.setDateClickListener(dateClickListener);
        datePager.setOnTitleClickListener(titleClickListener);
        datePager.setDefaultItem(position);
        long dataBegin = DateHelper.parseDateToMillis("19900101", "yyyyMMdd");
        String[] dataPosition = activity.getResources().getStringArray(com.selravo.wjz.R.array.by_date);
        switch (position) {
            case 0:
                datePager.addPage("byweek", dataPosition[0],
                        9, dataBegin, nowShowTime, showTime);
                datePager.addPage("bymonth", dataPosition[1],
                        12, dataBegin, nowShowTime, 0);
                datePager.addPage("byyear", dataPosition[2],
                        12, dataBegin, nowShowTime, 0);
                break;
            case 1:
                long monthShowTime = showTime;
                // For the month tab a positive preset is adjusted. If a scroll month is set, the
                // tab's current time becomes that month's start and the preset becomes its end.
                // Otherwise the preset moves back one month whenever AppUtils.isCurrentMonth() is
                // false.
                if (monthShowTime > 0) {
                    if(StringUtil.isNotEmpty(queryReq.getCurrentScrllMonth())){
                        String scrllMonth = queryReq.getCurrentScrllMonth();
                        Date monthDate = new Date(DateHelper.parseDateToMillis(scrllMonth, "yyyyMM"));

                        nowShowTime = monthDate.getTime();//begin
                        monthShowTime = DateHelper.getMonthEnd(monthDate).getTime();//end

                    }else{
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(monthShowTime);
                        if (!AppUtils.isCurrentMonth()) {
                            calendar.add(Calendar.MONTH, -1);
                        }
                        monthShowTime = calendar.getTimeInMillis();
                    }

                }
                datePager.addPage("byweek", dataPosition[0],
                        9, dataBegin, nowShowTime, 0);
                datePager.addPage("bymonth", dataPosition[1],
                        12, dataBegin, nowShowTime, monthShowTime);
                datePager.addPage("byyear", dataPosition[2],
                        12, dataBegin, nowShowTime, 0);
                break;
            case 2:
                datePager.addPage("byweek", dataPosition[0],
                        9, dataBegin, nowShowTime, 0);
                datePager.addPage("bymonth", dataPosition[1],
                        12, dataBegin, nowShowTime, 0);
                datePager.addPage("byyear", dataPosition[2],
                        12, dataBegin, nowShowTime, showTime);
                break;
            default:
                break;
        }
        // The custom title is set after all pages are added, and initPager is called last.
        datePager.setCustomTitle(dataPosition[3]);
        datePager.initPager();
    }

    /**
     * 自定义日期
     */
    private void applyCustomDate(YearMonthWeekModel model, String TitleType) {
        String title = null;
        // Builds the title by model type: YEAR formats getContent into format_year, and MONTH
        // titles from the month start of getEndTime. WEEK shows the start and end days, while DATE
        // shows a single day when both ends format the same. Any other type leaves title null, and
        // the header keeps its old text.
        switch (model.getType()) {
            case "YEAR":
                title = String.format(activity.getString(com.selravo.wjz.R.string.format_year), model.getContent());
                break;
            case "MONTH": {
                title = DateHelper.formatMonthTitle(DateHelper.getBeginOfMonthTime(model.getEndTime()));
            }
            break;
            case "WEEK": {
                String timeF = "M月d日";
                String start = DateHelper.formatTime(model.getStartTime(), timeF);
                String end = DateHelper.formatTime(model.getEndTime(), timeF);
                title = start + "-" + end;
            }
            break;
            case "DATE": {
                String timeF = "M月d日";
                String start = DateHelper.formatTime(model.getStartTime(), timeF);
                String end = DateHelper.formatTime(model.getEndTime(), timeF);
                title = start;
                if (!start.equals(end)) {
                    title = title + "-" + end;
                }
            }
            break;

        }

        // A MONTH selection is widened to the whole month, with begin snapped by
        // getBeginOfMonthTime and end by getMonthEndTime. Other types use the model's start and
        // end as given.
        if ("MONTH".equalsIgnoreCase(model.getType())) {
            long start = DateHelper.getBeginOfMonthTime(model.getStartTime());

            long end = DateHelper.getMonthEndTime(model.getEndTime());
            queryReq.setBegin(start);
            queryReq.setEnd(end);
        } else {
            queryReq.setBegin(model.getStartTime());
            queryReq.setEnd(model.getEndTime());
        }

        // The tab or title type goes into reqtype while type becomes "自定义". A later
        // refreshDateLabel therefore leaves this range untouched and titles it with
        // formatDateRange.
        queryReq.setReqtype(TitleType);
        queryReq.setType("自定义");


        if (StringUtil.isNotEmpty(title)) {
            TextView dateTitleView = (TextView) getView().getView(com.selravo.wjz.R.id.tv_date_top_id);
            dateTitleView.setText(title);
        }

        reloadBills();
    }

    /**
     * Open to other callers; visibility and the arrow rotation are always switched together.
     */
    public void toggleTimePicker() {
        View timePickLayout = getView().getView(R.id.ll_time_pick);
        if (timePickLayout.isShown()) {
            AnimationUtils2. rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
            timePickLayout.setVisibility(View.GONE);
        } else {
            AnimationUtils2. rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), true);
            timePickLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新加载账目
     */
    private void reloadBills() {
        loadBillList();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Events are handled on the main thread and change the already loaded model directly
        // instead of reloading. Totals are recomputed by refreshMonthStat, which queries BillDao
        // on this thread.
        switch (event.getType()) {
            // 新增账目
            case 6: {
                RespBillAdd data = (RespBillAdd) event.getData();

                // An add event whose payload holds no bill is ignored.
                if (data.getData() == null)
                    return;
                // Totals are refreshed only when replaceBill returns a bill, but the adapter
                // sections are reset either way.
                UserBill bill = getModel().replaceBill(data.getData());

                if (adapter != null) {
                    adapter.setSections(getModel().getBillMap());
                }

                if(bill != null){
                    refreshMonthStat();
                }


            }
            break;

            // 删除账目
            case 17: {
                // The payload for type 17 is the bill id as a Long; any other payload type makes
                // this cast throw.
                Long billId = (Long) event.getData();

                getModel().removeBill(billId);

                if (adapter != null) {
                    adapter.setSections(getModel().getBillMap());
                }

                refreshMonthStat();
            }
            break;

            default:
                break;
        }
    }


    /**
     * Null stats or null amounts show as 0.0. When baoxiao_had equals 1, only the cost is shown,
     * through setBaoXiaoHad, and income is not passed on.
     */
    public void showMonthStat(RespMonthStatClass statModel) {
        Double cost = null, income = null;
        if (statModel != null) {

            cost = statModel.getCost();
            income = statModel.getIncome();

        }

        if (cost == null) {
            cost = 0.0;
        }
        if (income == null) {
            income = 0.0;
        }
        // The null check comes first because comparing a null wrapper with 1 would unbox it and
        // throw.
        if (queryReq.getBaoxiao_had()!= null && queryReq.getBaoxiao_had() == 1) {
            costIncomeView.setBaoXiaoHad(cost);
        } else {
            costIncomeView.setAmounts(cost, income);
        }
    }

    public void onDateSelected(YearMonthWeekModel select) {

    }

    /**
     * Holds the builder only while its dialog is showing. onBillLongClick ignores long presses
     * while it is non-null, and the dismiss listener clears it.
     */
    private MaterialDialog.Builder dialog;
    @Override
    public void onBillClick(UserBill bill) {
        openBillDetails(bill);
    }

    @Override
    public void onBillLongClick(final UserBill bill) {
        if(dialog ==null){
            dialog = new MaterialDialog.Builder(activity);
            dialog.title("请选择").items(com.selravo.wjz.R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog1, View v, int position, CharSequence text) {
                    // Position 0 of items_alter_and_delte deletes, and every other item is
                    // ignored. The callback keeps the bill from the long press that built the
                    // dialog.
                    switch (position){
                        //sure
                        case 0:
                            deleteBill(bill);
                            break;
                        default:
                            break;
                    }
                }
            });

            dialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog2) {
                    dialog = null;
                }
            });
        }
    }

    //**************************************************************ACTION

    private void openBillDetails(UserBill mRespText2Bill) {
        HashMap<String, Object> extras = new HashMap<String, Object>();

        // The bill is flagged as another user's when its uid differs from the session uid;
        // getUid() must be non-null for longValue to work.
        if (mRespText2Bill.getUid().longValue() == UserSession.getInstance().getUid()) {
            extras.put("RespText2BillOther", false);
        } else {
            extras.put("RespText2BillOther", true);
        }

        VUserBill mVUserBill = new VUserBill().assignment(mRespText2Bill);
        // bill_operate_type -1 and the VUserBill copy go to BillDetailsActivity as extras.
        extras.put("bill_operate_type", -1);
        extras.put("RespText2Bill", mVUserBill);

        ActivityNavigator.startActivityWithExtras(activity, BillDetailsActivity.class, extras);
    }

    /**
     * 删除
     */
    private void deleteBill(final UserBill bill) {
        // The bill is copied into a UserBillDb, wrapped in a BillRecordTask with the code -2 and
        // sent to TaskService under "task_type". The list itself is not changed here; rows
        // disappear only when an event of type 17 reaches onEventMainThread.
        UserBillDb userBillDb = new UserBillDb().assignment(bill);
        BillRecordTask task = new BillRecordTask(userBillDb, -2);
        Intent intent = new Intent(activity, TaskService.class);
        intent.putExtra("task_type", task);
        activity.startService(intent);

        // The widget refresh is requested right after the service is started, not after the task
        // finishes.
        WidgetUpdater.getInstance().refreshWidget();
    }

    /**
     * Recomputes totals with getFinance on the calling thread and shows them through
     * showMonthStat; used after events change the loaded bills.
     */
    private void refreshMonthStat(){

        Finance res = BillDao.getInstance().getFinance(queryReq);
        RespMonthStatClass stat = new RespMonthStatClass();
        stat.setCost(res.getExpenditure());
        stat.setIncome(res.getIncome());
        showMonthStat(stat);
    }

    /**
     * Created in initRecyclerView; the null checks before each setSections cover the case where it
     * has not been created yet.
     */
    private BillListView adapter;
    /**
     * 加载更多账目
     */
    final void refresh() {
        // Called by the footer's load-more listener to fetch the next page of older bills.
        loadMoreBills();
    }

    private void loadMoreBills() {
        new AsyncTask<Void,Void,Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                // The oldest day already loaded becomes the cursor, so this query continues from
                // where the previous page ended instead of repeating the first page.
                queryReq.setMinday(getModel().getMinDay());

                LinkedHashMap<SectionUserBill, List<UserBill>> billmap = BillDao.getInstance().getSectionBills(queryReq);
                // The new page goes to setBillMap, and onPostExecute redraws from
                // getModel().getBillMap().
                billListModel.setBillMap(billmap);

                // The page is treated as the last one when it returns fewer sections than
                // getModel().getPageSize().
                if (billmap.size() < getModel().getPageSize()) {
                    return true;
                }
                return  false;
            }


            @Override
            protected void onPostExecute(Boolean noMore) {
                // Same rule as the first load: fewer sections than the page size means no more
                // pages.
                if(noMore){
                    recyclerView.setNoMore();
                }else{
                    recyclerView.setLoadMore();
                }
                if (adapter != null) {
                    adapter.setSections(getModel().getBillMap());
                }
            }

        }.execute();
    }
}
