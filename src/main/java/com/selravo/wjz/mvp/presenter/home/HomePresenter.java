/*
 * Runs the home screen's bill list and the optional chart pager above it, and keeps the header's
 * monthly cost, income and budget figures current. getSheets or resetToYear sets currentMonth and
 * calls initData, which binds the views, builds the list adapter and chart pages, and loads the
 * first page through stopAutoScroll. Event-bus messages for added, edited or deleted bills adjust
 * the cached per-month totals in monthStats by the change rather than re-querying, then refresh
 * the model, list and charts. When scrolling stops, the month of the last visible row is looked up
 * and its totals are shown, from the cache or from a background query. Database work runs in
 * AsyncTasks, and the results are applied to views in onPostExecute on the main thread.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.bill.adapter.BillActionListener;
import com.selravo.wjz.bill.adapter.BillListView;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.budget.presenter2.BudgetSavePresenter;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillRecordTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.PlaceholderSerializableA;
import com.selravo.wjz.model.view.AdviceViewItem;
import com.selravo.wjz.model.view.PlaceholderSerializableB;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillListPresenter;
import com.selravo.wjz.mvp.view.BillDetailView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.FootItem;
import com.selravo.wjz.ui.recycleview.LoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.CustomViewPager;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.ui.view.MarqueeView;
import com.selravo.wjz.ui.view.PieChartHomeShowLayout;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.ViewpagerHomeChart;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.SampleDataProvider;
import com.selravo.wjz.utils.SoundPlayer;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页账目列表与顶部图表
 */
public class HomePresenter extends HomepageBillPresenter<BillListPresenter> implements BillActionListener, LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * 账目清单
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * List with a footer item; its load-more callback comes back to onLoadMore, and its footer is
     * switched on or off after each page load by comparing the page's section count with the
     * model's page size.
     */
    private RecyclerViewWithFooter recyclerView;
    /**
     * Non-null only while a long-press dialog is showing; the dismiss listener sets it back to
     * null, so a long press made while a dialog is open does nothing.
     */
    private MaterialDialog.Builder actionDialog;
    /**
     * Model created in initData and registered with setModel; it receives the month statistics and
     * the pages appended by load-more.
     */
    private BillListPresenter homeView;

    /**
     * Asset paths filled by initSounds; index 0 plays for bills whose direction is 1, index 1 for
     * every other direction.
     */
    private String[] soundPaths = new String[2];

    /**
     * 通知View模块
     */
    private LinearLayout noticeLayout;
    /**
     * True until insertAdviceCard first adds the advice row. While it is true,
     * updateAdviceVisibility schedules a delayed insertion; after that it adds the row through the
     * adapter directly.
     */
    private boolean advicePending = true;
    /**
     * Adapter of the recycler items, created in initChartView; methods that can run before that
     * point check it for null.
     */
    private BillListView chartAdapter;
    /**
     * Maps each chart key from the home-chart setting ("1", "2", "11" or "12") to its page layout;
     * rebuilt by setupChartPager and walked by loadChartData and refreshCharts.
     */
    private HashMap<String,LinearLayout> chartLayouts;
    /**
     * Set only when the chart header is inflated; reloadChartsIfVisible skips chart work while it
     * is null.
     */
    private ViewpagerHomeChart chartViewPager;
    /**
     * Main-looper handler used for the delayed advice insertion; onDestroy clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public HomePresenter(BillDetailView view) {
        super(view);
    }

    /**
     * After the superclass loads the sheets, sets currentMonth to the month key of the present
     * time and rebuilds the whole screen.
     */
    @Override
    public void getSheets() {
        super.getSheets();
        currentMonth = DateHelper.getBillMonthKey(DateHelper.getNowMillis(true));
        initData();
    }

    /**
     * Same rebuild as getSheets, but currentMonth is the month key that DateHelper derives from
     * the present time and pageIndex.
     */
    @Override
    public void resetToYear(int pageIndex) {
        super.resetToYear(pageIndex);
        currentMonth = DateHelper.getBillMonthKeyByDay(DateHelper.getNowMillis(true), pageIndex);
        initData();
    }

    /**
     * Order matters: monthStats is replaced first, so totals cached for the previous book are
     * dropped. The model is set before initHomeSections loads bills into it, and initViews binds
     * recyclerView before initChartView builds the adapter on top of it.
     */
    private void initData() {
        monthStats = new LinkedHashMap<>();
        homeView = new BillListPresenter(activity);
        setModel(homeView);
        initViews();
        initSounds();
        initHomeSections();
    }

    /**
     * Inflates the bill list layout and attaches it to centerLayout. noticeLayout is looked up
     * through the view interface rather than findView.
     */
    private void bindViews() {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_bill_section_list, centerLayout, true);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_ly);
        noticeLayout = (LinearLayout) getView().getView(R.id.li_notice_layout_id);
        recyclerView = (RecyclerViewWithFooter) findView(R.id.swipe_target);

    }

    private void initViews() {
        bindViews();
        swipeRefreshLayout.setColorSchemeColors(TintHelper.getThemeColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        // A non-null query request means a filtered listing; pull-to-refresh is turned off there,
        // and other methods use the same test to skip sounds and charts.
        if (getView().getQueryRequest() != null) {
            swipeRefreshLayout.setEnabled(false);
        }

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Added and removed rows animate over 1000 ms, so the delayed advice row is visibly
        // inserted.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setFootItem(new FootItem());
        recyclerView.setOnLoadMoreListener(this);
        // When scrolling stops, takes the last visible row, reads its date, and passes it in
        // milliseconds to removeBill, which moves the header totals to that row's month.
        recyclerView.setViewScrollListener(new RecyclerViewWithFooter.ViewScrollListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    try{
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int lastVisibleItemPosition;
                        if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            if(chartAdapter != null){
                                if(chartAdapter.getItems().size() > 0){
                                    Object obj = chartAdapter.getItems().get(lastVisibleItemPosition);
                                    if(obj != null){
                                        // A PlaceholderSerializableA row has no date, so the row
                                        // at index 1 is used instead when the list has more than
                                        // one row. The method returns only if that row is null.
                                        if(obj instanceof PlaceholderSerializableA){
                                            if(chartAdapter != null && chartAdapter.getItems().size() > 1){
                                                obj = chartAdapter.getItems().get(1);
                                                if(obj == null){
                                                    return;
                                                }
                                            }
                                        }
                                        // Section headers carry their day as a yyyyMMdd string,
                                        // which is parsed to milliseconds; bill rows supply
                                        // cash_time directly. Rows of any other type leave the
                                        // header unchanged.
                                        if(obj instanceof SectionUserBill){
                                            SectionUserBill sectionUserBill = (SectionUserBill)obj;
                                            String dateStr = sectionUserBill.getClientSelfUserDate();
                                            removeBill(DateHelper.parseDateToMillis(dateStr, "yyyyMMdd"));
                                        }else if(obj instanceof UserBill){
                                            UserBill billDb = (UserBill) obj;
                                            long cash_time = billDb.getCash_time();
                                            removeBill(cash_time);
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载图表
     *
     * @param title
     */
    private void setupChartPager(CustomViewPager pager, CirclePageIndicator pagerIndicator, String title) {
        // title is a pipe-separated list of chart keys. For example, "2|11" yields a pie page for
        // key 2 followed by a line-chart page for key 11. Keys outside the four known ones get no
        // layout here, and createChartPage shows an empty page for them. The split pattern escapes
        // the pipe because String.split takes a regular expression.
        if (StringUtil.isNotEmpty(title)) {
            String[] strings = title.split("\\|");
            if (strings != null) {
                chartLayouts = new HashMap<>();
                for(String key : strings){
                    switch (key){
                        case "1":
                        case "2":
                            chartLayouts.put(key,new PieChartHomeShowLayout(activity));
                            break;
                        case "11":
                        case "12":
                            chartLayouts.put(key,new LineChartLayout(activity));
                            break;
                    }
                }

                //设置viewpager
                pager.setAdapter(new ChartPagerAdapter(strings));
                // The offscreen limit equals the page count, so every chart page stays attached
                // while swiping and the cached layouts are not torn down between visits.
                pager.setOffscreenPageLimit(strings.length);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                //和图表关联
                pagerIndicator.setViewPager(pager);
            }
        }
    }

    /**
     * Pages follow the order of the keys in titles. The page views are the layouts held in
     * chartLayouts, so a page that is re-instantiated gets the same layout object, with its chart
     * data, back.
     */
    private class ChartPagerAdapter extends PagerAdapter {
        private String[] titles;

        ChartPagerAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null key array gives an empty pager.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the view itself, so the match is by identity.
            return view.equals(o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createChartPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the layout stays in chartLayouts for reuse.
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No pager state is saved, so after a restore the pages are rebuilt from titles.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * A key with no cached layout gets a new empty LinearLayout. That layout is not stored, so
         * a fresh one is made each time the page is instantiated.
         */
        public View createChartPage(ViewGroup container, int position) {
            String title = titles[position];
            LinearLayout layout = chartLayouts.get(title);
            if (layout == null) {
                layout = new LinearLayout(activity);
            }
            container.addView(layout);
            return layout;
        }
    }

    /**
     * 加载所有的图表
     */

    @SuppressLint("StaticFieldLeak")
    private void loadChartData() {
        // Charts load in three steps: onPreExecute picks the time range on the main thread,
        // loadCharts queries one dataset per chart key in the background and stores it on the
        // model, and onPostExecute draws everything through refreshCharts.
        new AsyncTask<Void, Void, Void>() {

            // Both bounds stay 0 when neither condition in onPreExecute matches, and 0 is then
            // passed to the queries as given.
            long startTime = 0;
            long endTime = 0;

            @Override
            protected Void doInBackground(Void... params) {
                return loadCharts(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                refreshAfterLoad(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The checks run in order. If the cost layout has both view "3" and view "1", the
                // range taken from pageIndex is overwritten by the range DateHelper gives for 0L.
                if (getView().getCostLayout().getMapView().get("3") != null && getView().getPageIndex() > 0) {
                    startTime = DateHelper.getBillMonthStart(getView().getPageIndex());
                    endTime = DateHelper.getBillMonthEnd(getView().getPageIndex());
                }
                if (getView().getCostLayout().getMapView().get("1") != null) {
                    startTime = DateHelper.getBillMonthStart(0L);
                    endTime = DateHelper.getBillMonthEnd(0L);
                }

            }

            // Runs on the background thread. Keys 1 and 11 query with the flag false and keys 2
            // and 12 with true, filling the income and cost pie data and the daily income and cost
            // line data on the model.
            protected Void loadCharts(Void... params) {
                for (Map.Entry<String,LinearLayout> item : chartLayouts.entrySet()) {
                    String key = item.getKey();
                    switch (key){
                        case "1":
                            getModel().setIncomePieData(BillDao.getInstance().queryPieChartData(startTime,endTime,getView().getBookId(),false));
                            break;
                        case "2":
                            getModel().setCostPieData(BillDao.getInstance().queryPieChartData(startTime,endTime,getView().getBookId(),true));
                            break;
                        case "11":
                            //日收入
                            getModel().setIncomeLineData(BillDao.getInstance().queryDailyLineData(startTime,endTime,getView().getBookId(),false));
                            break;
                        case "12":
                            //日支出
                            getModel().setCostLineData(BillDao.getInstance().queryDailyLineData(startTime,endTime,getView().getBookId(),true));
                            break;
                    }
                }
                return null;
            }

            // Called from onPostExecute, so the charts are redrawn on the main thread.
            protected void refreshAfterLoad(Void result) {
                super.onPostExecute(result);
                refreshCharts();
            }

        }.execute();

    }

    /**
     * Casting by key is consistent because setupChartPager creates a PieChartHomeShowLayout for
     * keys 1 and 2 and a LineChartLayout for keys 11 and 12. The line charts take their start from
     * DateHelper.getBillMonthStart(0L), whatever range the data was loaded with. The pager adapter
     * is notified afterwards so the pages are re-evaluated.
     */
    private void refreshCharts() {
        for (Map.Entry<String,LinearLayout> entry : chartLayouts.entrySet()) {
            String key = entry.getKey();
            switch (key){
                case "1":
                    ((PieChartHomeShowLayout)entry.getValue()).setChartData(getModel().getIncomePieData(), false);
                    break;
                case "2":
                    ((PieChartHomeShowLayout)entry.getValue()).setChartData(getModel().getCostPieData(), true);
                    break;
                case "11":
                    long startTime = DateHelper.getBillMonthStart(0L);
                    ((LineChartLayout)entry.getValue()).loadMonthData("日收入曲线", ContextCompat.getColor(getView().getBaseActivity(), R.color.color_40c1aa),getModel().getIncomeLineData(),startTime, false);
                    break;
                case "12":
                    long costStartTime = DateHelper.getBillMonthStart(0L);
                    ((LineChartLayout)entry.getValue()).loadMonthData("日支出曲线", ContextCompat.getColor(getView().getBaseActivity(), R.color.color_ff5a5b),getModel().getCostLineData(),costStartTime, true);
                    break;
            }
        }
        if(chartViewPager != null){
            chartViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 初始化默认展示资源
     */
    private void initHomeSections() {
        // initChartView creates chartAdapter, which the following bill load fills with sections.
        initChartView();
        reloadBills();
    }

    /**
     * Paths of the two sounds in the app assets, chosen by bill direction in playSoundIfEnabled.
     */
    private void initSounds() {
        soundPaths[0] = "sounds/coins.mp3";
        soundPaths[1] = "sounds/cash.mp3";
    }

    /**
     * Returning true subscribes this presenter, so onEventMainThread receives the app's event
     * messages.
     */
    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * Dispatches on the numeric message type after the superclass has handled the message. Bill
     * changes update the cached month totals first and then the model, list, charts and header.
     * Most other types rename the title, refresh budget flags or reload the list.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        switch (eventMessage.getType()) {
            // New bill: example rows are cleared first. The cached month totals are then adjusted
            // with no previous version. The sound plays only in the unfiltered listing. The bill
            // is added to the model before the sections are redrawn, then the tip counter, bill
            // count, charts and month figures follow.
            case 4:
                clearExampleState();
                RespBillAdd respBillAdd = (RespBillAdd) eventMessage.getData();

                UserBill billDb = respBillAdd.getData();
                applyBillChange(billDb, null);
                if (getView().getQueryRequest() == null) {
                    playSoundIfEnabled(billDb.getDirection().shortValue());
                }
                getModel().addBill(billDb);
                refreshSectionsAndAdvice();
                showHandRecordTip(billDb);
                updateBillCount(currentMonth, true);
                reloadChartsIfVisible();
                reloadMonthStat();
                break;
            // Edited bill: updateBill swaps in the new version and corrects the totals by the
            // difference from the old one.
            case 6:
                updateBill(((RespBillAdd) eventMessage.getData()).getData());
                reloadChartsIfVisible();
                reloadMonthStat();
                break;
            // Deleted bill: the message data is the bill id, and the bill is removed from the
            // model and its cash taken off the cached month totals.
            case 17:
                clearExampleState();
                loadBillById((Long) eventMessage.getData());
                reloadChartsIfVisible();
                reloadMonthStat();
                break;
            case 212:
                //推广消息
                showAdMarquee((RespBootPic.AdMarquee) eventMessage.getData());
                break;
            case 302:
                TravelSheetChildModel travelSheetChild = (TravelSheetChildModel) eventMessage.getData();
                getView().setName(travelSheetChild.getName());
                break;
            case 313:
                InvestmentCostIncomeClass investmentCostIncome = (InvestmentCostIncomeClass) eventMessage.getData();
                getView().setName(investmentCostIncome.getName());
                break;
            // The Integer is stored as the year-screen value of the current month's stats and also
            // becomes the page index before the charts and the list reload.
            case 305:
                int type = (Integer) eventMessage.getData();
                RespMonthStatClass respMonthStat = monthStats.get(currentMonth);
                respMonthStat.setCurrentYearScreen(type);
                getView().setPageIndex(type);
                reloadChartsIfVisible();
                stopAutoScroll();
                break;
            case 303:
                getView().getBaseActivity().finish();
                break;
            // Restores the expand state of the sections, then hands the adapter the bill map again
            // so it redraws with that state.
            case 310:
                getModel().restoreExpandState();

                if(chartAdapter != null){
                    chartAdapter.setSections(getModel().getBillMap());
                }
                break;
            // The payload type decides the handling. A BudgetSaveEvent updates its own month, with
            // status 1 switching the budget check on. A Double updates the current month. A
            // Boolean only redraws the current month's budget views. Each branch acts only when
            // that month is already cached.
            case 1: {
                Object budgetChangeNotify = eventMessage.getData();
                if (budgetChangeNotify instanceof BudgetSavePresenter.BudgetSaveEvent) {
                    //同步修改状态 - 预算改变
                    BudgetSavePresenter.BudgetSaveEvent event = (BudgetSavePresenter.BudgetSaveEvent) budgetChangeNotify;
                    String budgetTime = event.getBudgetTime();
                    double totalBudget = event.getTotalBudget();
                    int status = event.getStatus();

                    RespMonthStatClass monthStat = monthStats.get(budgetTime);
                    if (monthStat != null) {
                        monthStat.setBudgetSet(true);
                        if (status == 1) {
                            monthStat.setBudgetCheck(true);
                        } else {
                            monthStat.setBudgetCheck(false);
                        }
                        monthStat.setBudget(totalBudget);
                        updateBudgetSummary(budgetTime);
                        updateBudgetCheck(budgetTime);
                    }
                } else if (budgetChangeNotify instanceof Double) {
                    //预算数据变化-账目类型
                    double budget = (Double) budgetChangeNotify;
                    AppLog.log("EB_CHANGE_ACCOUNT_BUDGET_TXT", budget + "");
                    // The cached entry updated is currentMonth's, but the budget summary and check
                    // are redrawn for the month key of the present time.
                    String todayStr = DateHelper.getBillMonthKey(DateHelper.getNowMillis(true));
                    RespMonthStatClass monthStat = monthStats.get(currentMonth);
                    if (monthStat != null) {
                        monthStat.setBudgetSet(true);
                        // -1.0 switches the budget check off and leaves the stored budget amount
                        // as it was.
                        if (budget == -1.0d) {
                            monthStat.setBudgetCheck(false);
                        } else {
                            monthStat.setBudgetCheck(true);
                            monthStat.setBudget(budget);
                        }
                        updateBudgetSummary(todayStr);
                        updateBudgetCheck(todayStr);
                    }
                } else if (budgetChangeNotify instanceof Boolean) {
                    //预算数据变化-账本类型
                    boolean budgetState = (boolean) budgetChangeNotify;
                    //刷新总预算状态
                    RespMonthStatClass monthStat = monthStats.get(currentMonth);
                    if (monthStat != null) {
                        updateBudgetSummary(monthStat.getMonth());
                        updateBudgetCheck(monthStat.getMonth());
                    }
                }
                break;
            }
            case 58:
                // Drops the stored "push_user_like_data" preference.
                PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
                preferenceHelper.remove("push_user_like_data");
                break;
            case 20:
                // Both inner branches return from the method. Value 1 posts the long-click check
                // with flag 268435456, and any other value does nothing.
                switch ((int) eventMessage.getData()) {
                    case 1:
                        postLongClickCheck(268435456);
                        return;
                    default:
                        return;
                }
            case 12:
                stopAutoScroll();
                break;
        }
    }

    /**
     * Clears the example flag stored under the template id string and removes the example sections
     * from the model, so sample rows disappear once real bills change.
     */
    private void clearExampleState() {
        ExampleNewState.setExampleNew(getBaseActivity(), Long.toString(getSheetTempleteId()), false);
        getModel().removeExampleSections();
    }

    /**
     * Charts reload only in the unfiltered listing and only when the chart pager was created.
     */
    private void reloadChartsIfVisible() {
        if (getView().getQueryRequest() == null && chartViewPager != null) {
            loadChartData();
        }
    }

    /**
     * bill2text is 1 unless the template's bill_field JSON says otherwise. A tip shows when
     * record_count_hand is a nonzero multiple of 10 and fewer than 3 tips have been shown. With a
     * shown count of 0, 1 or 2 it picks the first smart tip, the voice tip, or the second smart
     * tip, then stores the incremented count. For example, a record count of 20 with a shown count
     * of 1 shows the voice tip and stores 2. The record count is only read here.
     */
    private void showHandRecordTip(UserBill billDb) {
        SheetTempleteDb sheetTemplete = PresenterController.getInstance().getSheetTemplete();
        int bill2text = 1;
        if (sheetTemplete != null && StringUtil.isNotEmpty(sheetTemplete.getBill_field())) {
            BillField billField = new Gson().fromJson(sheetTemplete.getBill_field(), BillField.class);
            bill2text = billField.getBill2text();
        }
        if (bill2text == 1) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
            int recordRight = preferenceHelper.get("record_count_hand", 0);
            int recordCountHandSum = preferenceHelper.get("record_count_hand_sum", 0);
            //触发十笔账及扩展智能手记功能提示框
            if (recordRight != 0 && recordCountHandSum < 3 && recordRight % 10 == 0) {
                if (recordCountHandSum == 0) {
                    showSmartTip(33554432, billDb);
                } else if (recordCountHandSum == 1) {
                    showTenBillVoiceTip(billDb);
                } else {
                    showSmartTip(67108864, billDb);
                }
                ++recordCountHandSum;
                preferenceHelper.put("record_count_hand_sum", recordCountHandSum);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the marquee inside the first child of the notice area, if there is one, when the
        // screen pauses.
        if (noticeLayout != null && noticeLayout.getChildAt(0) != null) {
            MarqueeView marqueeTextView = (MarqueeView) noticeLayout.getChildAt(0).findViewById(R.id.tv_top_notice_txtid);
            if (marqueeTextView != null) {
                marqueeTextView.reset();
            }
        }
    }

    /**
     * Replaces anything in the notice area with a single marquee that shows the ad text. Closing
     * it empties the area and stores "admarquee" plus the ad id as true in the "ad_filename"
     * preferences. The list adapter is refreshed after the notice changes.
     */
    private void showAdMarquee(final RespBootPic.AdMarquee marquee) {
        noticeLayout.removeAllViews();
        View view = activity.getLayoutInflater().inflate(R.layout.layout_marquee_textview, null);
        ImageView iv_notice = (ImageView) view.findViewById(R.id.iv_close_marquee);
        iv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.removeAllViews();
                PreferenceHelper preferences = new PreferenceHelper(activity, "ad_filename");
                preferences.put("admarquee" + marquee.getId(), true);
            }
        });

        MarqueeView marqueeTextView = (MarqueeView) view.findViewById(R.id.tv_top_notice_txtid);
        marqueeTextView.setText(marquee.getContent());
        noticeLayout.addView(view);
        marqueeTextView.reset();
        if (chartAdapter != null) {
            chartAdapter.refresh();
        }
    }

    /**
     * replaceBill returns the version it replaced, or null. The sections are redrawn in either
     * case, but the totals are adjusted only when the old version is known, because the change is
     * computed from both versions.
     */
    private void updateBill(UserBill billDb) {
        if (billDb != null) {
            UserBill existingBill = getModel().replaceBill(billDb);
            refreshSectionsAndAdvice();
            if (existingBill != null) {
                updateBillInPlace(billDb, existingBill);
            }
        }
    }

    /**
     * The month's bill count is decremented before removal. removeBill returns the removed bill,
     * and subtractBillFromMonth does nothing when it is null.
     */
    private void loadBillById(Long billId) {
        updateBillCount(currentMonth, false);
        UserBill deletedBill = getModel().removeBill(billId.longValue());
        refreshSectionsAndAdvice();
        subtractBillFromMonth(deletedBill);
    }

    @Override
    protected void onAdviceEmpty() {
        // Called when no advice remains; drops the advice row from the list.
        if (chartAdapter != null) {
            chartAdapter.removeAdviceView();
        }
    }

    /**
     * The tip text is the bill's date in the "yyyy年M月d日" pattern. The catalog name and cash amount
     * are appended only if the bill's first-level catalog is found, and the currency name only if
     * the bill has a currency that the exchange cache knows.
     */
    private void showSmartTip(int type, UserBill billDb) {
        String tip = DateHelper.formatTime(billDb.getCash_time().longValue(), "yyyy年M月d日");
        UserSheetCatalogDb userSheetCatalogDb = BillCatalogHelper.getCatalogById(billDb.getUser_sheet_id(), billDb.getCatelog1().longValue());
        if (userSheetCatalogDb != null) {
            tip = tip + userSheetCatalogDb.getName() + billDb.getCash();
        }
        if (StringUtil.isNotEmpty(billDb.getCurrency())) {
            CountryExchangeDb common = CountryExchangeCache.getInstance().getCommonByCurrency(billDb.getCurrency());
            if (common != null) {
                tip = tip + common.getCurrency_name();
            }
        }
        GuideTipsHelper.showSmartTextRecordGuide(activity, type, tip);
    }

    //智能手记十笔账
    private void showTenBillVoiceTip(UserBill billDb) {
        // Builds the same text as showSmartTip, places it in the ten-bill voice string resource,
        // and queues a guide with type 134217728 anchored to the ll_bottom layout.
        String tip = DateHelper.formatTime(billDb.getCash_time().longValue(), "yyyy年M月d日");
        UserSheetCatalogDb userSheetCatalogDb = BillCatalogHelper.getCatalogById(billDb.getUser_sheet_id(), billDb.getCatelog1().longValue());
        if (userSheetCatalogDb != null) {
            tip = tip + userSheetCatalogDb.getName() + billDb.getCash();
        }
        if (StringUtil.isNotEmpty(billDb.getCurrency())) {
            CountryExchangeDb common = CountryExchangeCache.getInstance().getCommonByCurrency(billDb.getCurrency());
            if (common != null) {
                tip = tip + common.getCurrency_name();
            }
        }
        tip = String.format(activity.getString(R.string.cound_smart_text_record_ten_bill_voice), tip);
        RelativeLayout viewGroup = (RelativeLayout) activity.findViewById(R.id.ll_bottom);
        GuideManager.enqueueAt(activity, viewGroup, 2, R.drawable.ic_guide_down_center_green,
                134217728, 0, tip);
    }

    /**
     * 初始化顶部的图表控件
     */
    private void initChartView() {
        // In a filtered listing no chart is shown. Otherwise the book's home-chart setting is
        // read, and a value that is empty or "0" also means no chart. Any other value causes the
        // header view to be inflated.
        boolean showTitle = false;
        View view = null;
        String title = null;
        if (getView().getQueryRequest() != null) {
            showTitle = false;
        } else {
            //顶部显示
            title = SheetTempleteCache.getInstance().getHomeChart(getView().getBookId());
            if (StringUtil.isNotEmpty(title) && !"0".equals(title)) {
                showTitle = true;
                view = activity.getLayoutInflater().inflate(R.layout.adapter_item_home_chart_view, null);
            }
        }

        // The adapter is created in every case; the chart header, pager and first chart load are
        // set up only when a header view was inflated.
        chartAdapter = new BillListView(activity, recyclerView, this);
        if (view != null) {
            chartAdapter.setChartView(view);
            chartViewPager = (ViewpagerHomeChart) view.findViewById(R.id.viewpager_topchart_id);
            final CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.guide_indicator);
            setupChartPager(chartViewPager, pageIndicator, title);
            loadChartData();
        }
        // Chart visibility is passed to the adapter only when the view is not editable; in
        // editable mode the adapter keeps its own setting.
        if (!getView().isEditable()) {
            chartAdapter.setShowChartView(showTitle);
        }
    }

    /**
     * 添加建议性项目
     *
     * @param view
     */
    @Override
    protected void onAdviceViewReady(View view) {
        super.onAdviceViewReady(view);
        // Hands the advice view built by the superclass to the adapter, which shows it as the
        // suggestion row.
        chartAdapter.setSuggestionView(view);
    }

    /**
     * 处理建议项，预算设置类跳转至预算页
     *
     * @param advice
     */
    @Override
    protected void openAdvice(BudgetAdviceDb advice) {
        // After the superclass handles the advice, budget-setting advice also opens its route with
        // the current book id, but only when a budget cell exists and the current sheet belongs to
        // the logged-in user. When the budget check is on, budget_only_show=true is added to the
        // route.
        super.openAdvice(advice);
        if (hasBudgetCell && advice.getNav_url().contains("budgetSetting")) {
            UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
            if (userSheetDb != null && userSheetDb.getUid() == UserSession.getInstance().getUid()) {
                if (hasBudgetCheck) {
                    Routers.open(getBaseActivity(), advice.getNav_url() + "?User_sheet_child_id=" + getView().getBookId() + "&budget_only_show=true");
                } else {
                    Routers.open(getBaseActivity(), advice.getNav_url() + "?User_sheet_child_id=" + getView().getBookId());
                }
            }
        }
    }

    /**
     * Despite its name, this reloads the first page of bills and the month figures, and it is the
     * reload path used throughout this class. Nothing happens without a current sheet id above 0.
     * The synchronized lock covers starting the task, not the background work.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public synchronized void stopAutoScroll() {
        long sheetId = PresenterController.getInstance().getCurrentSheetId();
        if (sheetId > 0) {
            reloadChartsIfVisible();
            new AsyncTask<Void, Void, RespMonthStatClass>() {
                // Written in doInBackground and read in onPostExecute; AsyncTask makes background
                // writes visible to onPostExecute.
                boolean hasMore = true;

                @Override
                protected RespMonthStatClass doInBackground(Void... params) {
                    return loadInBackground(params);
                }

                @Override
                protected void onPostExecute(RespMonthStatClass monthStat) {
                    onLoaded(monthStat);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Load-more is turned back on before the reload, so a footer disabled by an
                    // earlier last page does not stay off.
                    if(recyclerView != null){
                        recyclerView.enableLoadMore();
                    }
                }

                // Replaces the model's bill map with the first page and decides whether more pages
                // exist. For example, a page size of 20 with 12 sections returned means the end
                // was reached. Then the adapter reloads and the month statistics are built from
                // the cost layout's views.
                protected RespMonthStatClass loadInBackground(Void... params) {
                    LinkedHashMap<SectionUserBill, List<UserBill>> map = updateAutoScroll();
                    // Fewer sections than getModel().getPageSize() means the last page was
                    // reached, so load-more gets switched off.
                    if (map.size() < getModel().getPageSize()) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    if(chartAdapter != null){
                        chartAdapter.reload();
                    }

                    return buildMonthStat(getView().getCostLayout().getMapView());
                }

                // Runs on the main thread: it sets the footer state, stops the refresh spinner,
                // and stores the statistics on the model before the sections and advice redraw.
                // fillMonthStat may then replace the figures with example or travel data.
                protected void onLoaded(RespMonthStatClass result) {
                    AppLog.log("loadDataRefreshFromDb", "查询完成界面刷新操作");
                    if (hasMore) {
                        recyclerView.enableLoadMore();
                    } else {
                        recyclerView.disableLoadMore();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    homeView.setStatClass(result);
                    refreshSectionsAndAdvice();

                    updateMonthStat(result);

                    fillMonthStat(result);
                }

            }.execute();
        }
    }

    /**
     * Clears any search keyword, then queries the first page. With a query request the page comes
     * from the request, and loadBills is not called. Otherwise the time range is the pageIndex
     * month when the index is above 0, and 0 and 0 when it is not. The result replaces the model's
     * bill map and is returned for the page-size check.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> updateAutoScroll() {
        LinkedHashMap<SectionUserBill, List<UserBill>> serializable;
        getModel().setKeyword((String)null);

        if (getView().getQueryRequest() != null) {
            serializable =  BillDao.getInstance().queryBillsByRequest(getModel().getPageSize(), getModel().getMinDay(), getView().getQueryRequest());
            getModel().setBillMap(serializable);
        } else {
            long endTime = 0;
            long startTime = 0;
            if (getView().getPageIndex() > 0) {
                startTime = DateHelper.getBillMonthStart(getView().getPageIndex());
                endTime = DateHelper.getBillMonthEnd(getView().getPageIndex());
            }
            serializable =  BillDao.getInstance().queryBillsByTime(startTime,endTime,getModel().getPageSize(), getModel().getMinDay(), getView().getBookId());
            getModel().setBillMap(serializable);
            getModel().loadBills(getSheetTempleteId(), getView().getBookId());
        }

        return serializable;
    }

    /**
     * Pushes the model's current bill map to the adapter and then re-evaluates the advice row;
     * does nothing until chartAdapter exists.
     */
    private synchronized void refreshSectionsAndAdvice() {
        if(chartAdapter != null){
            chartAdapter.setSections(getModel().getBillMap());
            updateAdviceVisibility();
        }
    }

    private synchronized void updateAdviceVisibility() {
        // Account-type sheets and editable views clear hasAdvice itself, and this method never
        // sets it back to true.
        if (AppUtils.isAccountType(getSheetType()) || getView().isEditable()) {
            hasAdvice = false;
        }
        chartAdapter.setAdviceEnabled(hasAdvice);

        // The first time, the advice row is added after a delay through scheduleAdviceCard; after
        // that it is added through the adapter at once. With no advice the list is refreshed
        // instead.
        if (hasAdvice) {
            if (advicePending) {
                scheduleAdviceCard();
            } else {
                chartAdapter.addAdviceView();
            }
        } else {
            chartAdapter.refresh();
        }
    }

    /**
     * 添加建议性子项
     */
    private void insertAdviceCard(){
        // Inserts the advice row at index 0, notifies the adapter of that single insertion, and
        // scrolls to the top so the row is seen. It then clears advicePending and logs the
        // "AdviceView_Show" event.
        chartAdapter.getItems().add(0, new AdviceViewItem());
        chartAdapter.getAdapter().notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
        advicePending = false;
        EventLogger.logEvent("AdviceView_Show");
    }

    /**
     * 延迟插入建议项
     */
    private synchronized void scheduleAdviceCard() {
        // Runs 1000 ms later on the main thread. The row is inserted into an empty list, or into a
        // list whose first row is not a PlaceholderSerializableB; nothing happens if the adapter
        // has no RecyclerView adapter yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(chartAdapter.getAdapter() != null){
                    if(chartAdapter.getItems().size() > 0){
                        if(!(chartAdapter.getItems().get(0) instanceof PlaceholderSerializableB)){
                            insertAdviceCard();
                        }
                    }else{
                        insertAdviceCard();
                    }
                }
            }
        }, 1000);
    }

    /**
     * 填充月统计信息
     */
    private void fillMonthStat(RespMonthStatClass result) {
        // Applies only to a book with a nonzero id whose example flag is still set, and only when
        // getView().setSelected(false) returns true; that call runs as part of the test. The cost
        // views are marked as examples, and the speech button is disabled. Investment or travel
        // data then replaces the totals. Any exception is printed and ignored.
        try{
            // 加载默认的记账信息
            boolean exampleNew = ExampleNewState.isExampleNew(MyApplication.getAppContext().getBaseContext(), Long.toString(getSheetTempleteId()));
            if (getView().getBookId() != 0 && exampleNew && getView().setSelected(false)) {
                getView().getCostLayout().markAllExample();
                findView(R.id.tav_press_speech).setEnabled(false);
                if (getView().getInvestmentCost() != null) {
                    result.setCost(getView().getInvestmentCost().getCost());
                    result.setIncome(getView().getInvestmentCost().getIncome());
                    //统计信息
                    updateMonthStat(result);
                } else if (getView().getTravelSheet() != null) {
                    //旅行统计
                    result.setCost(getView().getTravelSheet().getCostAll());
                    result.setCount(getView().getTravelSheet().getCount());
                    updateMonthStat(result);
                    loadDailyStat();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fills the cost pie with sample catalog counts for the book and redraws the charts.
     */
    private void loadDailyStat() {
        getModel().setCostPieData(SampleDataProvider.getInstance().getCatelogCounts(getView().getBookId()));
        refreshCharts();
    }

    /**
     * Appends the next page through homeView.updateBills. The Boolean result is true when the page
     * came back shorter than the page size, and onLoaded then disables load-more. For example, a
     * page size of 20 with 7 sections returns true. The locals are named the other way round, but
     * the month start is still passed first.
     */
    @SuppressLint("StaticFieldLeak")
    private synchronized void loadMoreBills() {
        long sheetId = PresenterController.getInstance().getCurrentSheetId();
        if (sheetId > 0) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return loadInBackground(params);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    onLoaded(result);
                }

                protected Boolean loadInBackground(Void... params) {
                    LinkedHashMap<SectionUserBill, List<UserBill>> sections;

                    if (getView().getQueryRequest() != null) {
                        sections = BillDao.getInstance().queryBillsByRequest(getModel().getPageSize(), getModel().getMinDay(), getView().getQueryRequest());
                    } else {
                        long endTime = 0;
                        long startTime = 0;
                        if (getView().getPageIndex() > 0) {
                            endTime = DateHelper.getBillMonthStart(getView().getPageIndex());
                            startTime = DateHelper.getBillMonthEnd(getView().getPageIndex());
                        }
                        sections = BillDao.getInstance().queryBillsByTime(endTime,startTime,getModel().getPageSize(),getModel().getMinDay(),getView().getBookId());
                    }
                    AppLog.log("loadmoredata", sections.size() + "");
                    homeView.updateBills(sections);

                    return sections.size() < getModel().getPageSize() ? true : false;
                }

                protected void onLoaded(Boolean hasMore) {
                    AppLog.log("loadDataRefreshFromDb", "查询完成界面刷新操作");
                    swipeRefreshLayout.setRefreshing(false);
                    if (hasMore) {
                        recyclerView.disableLoadMore();
                    } else {
                        recyclerView.enableLoadMore();
                    }
                    refreshSectionsAndAdvice();
                }
            }.execute();
        }
    }

    /**
     * Moves the header to the month of the given time; a time of 0 or less means now. A month
     * already in monthStats is applied at once. Otherwise its totals are queried in the
     * background, cached under the month key, and then applied.
     */
    @SuppressLint("StaticFieldLeak")
    private void removeBill(long time) {
        if (time <= 0) {
            time = DateHelper.getNowMillis(true);
        }
        final String monthKey = DateHelper.getBillMonthKey(time);
        // The month already shown in the header is skipped. applyMonthStat sets lastMonth, so
        // scrolling within one month does no work.
        if (lastMonth != null && lastMonth.equals(monthKey)) {
            return;
        }
        // Cached totals are reused; edits to bills keep them up to date through applyBillChange
        // and subtractBillFromMonth.
        final RespMonthStatClass monthQuery = monthStats.get(monthKey);
        if (monthQuery != null) {
            applyMonthStat(time, monthKey, monthQuery);
            return;
        }
        final long monthTime = time;
        new AsyncTask<Void, Void, RespMonthStatClass>() {
            @Override
            protected RespMonthStatClass doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(RespMonthStatClass result) {
                onLoaded(result);
            }

            protected RespMonthStatClass loadInBackground(Void... params) {
                RespMonthStatClass result = queryMonthStat(monthTime, monthKey);
                LogManager.getLogger(tag).log("==> add new monthQuery : " + monthKey + ", " + StringUtils.toJson(result), new Object[0]);
                return result;
            }

            // The result is cached before it is applied, so scrolling back to this month takes the
            // synchronous path above.
            protected void onLoaded(RespMonthStatClass result) {
                super.onPostExecute(result);
                monthStats.put(monthKey, result);
                applyMonthStat(monthTime, monthKey, result);
            }

        }.execute();
    }

    /**
     * Sums the cost (flag true) and income (flag false) of the book over the month range built
     * from monthTime. Templates 2, 8 and 1 use the per-month type budget; every other template
     * uses the sheet budget. Budget status 1 sets the budget check. With no budget record, only
     * budgetSet false is recorded.
     */
    @NonNull
    public RespMonthStatClass queryMonthStat(long monthTime, String month) {
        RespMonthStatClass monthQuery = new RespMonthStatClass();

        long start_time = DateHelper.getBillMonthStart(monthTime);
        long end_time = DateHelper.getBillMonthEnd(monthTime);
        double cost = BillDao.getInstance().sumCash(getView().getBookId(),start_time,end_time,true);
        monthQuery.setCost(cost);

        double income = BillDao.getInstance().sumCash(getView().getBookId(), start_time, end_time, false);
        monthQuery.setIncome(income);

        long pid = PresenterController.getInstance().getSheetTempleteId();
        UserBudgetDb userBudgetDb;
        if (pid == 2L || pid == 8L || pid == 1L) {
            userBudgetDb = UserBudgetStore.getInstance().findTypeBudget(getView().getBookId(), month);
        } else {
            userBudgetDb = UserBudgetStore.getInstance().findSheetBudget(getView().getBookId());
        }
        if (userBudgetDb != null) {
            monthQuery.setBudgetSet(true);
            if (userBudgetDb.getStatus() == 1) {
                monthQuery.setBudgetCheck(true);
            } else {
                monthQuery.setBudgetCheck(false);
            }
            monthQuery.setBudget(userBudgetDb.getBudget());
        } else {
            monthQuery.setBudgetSet(false);
        }
        monthQuery.setMonth(month);
        monthQuery.setStart_time(start_time);
        monthQuery.setEnd_time(end_time);
        return monthQuery;
    }

    /**
     * Records the month as lastMonth, so later scroll events in the same month return early in
     * removeBill. Then it redraws expense, income, balance and the budget views, and tells the
     * account listener the new time and month.
     */
    private void applyMonthStat(long time, String month, RespMonthStatClass monthStat) {
        if (monthStat != null) {
            lastMonth = month;
            updateMonthExpense(month);
            updateIncome(month);
            updateBalance(month);
            updateBudgetSummary(month);
            updateBudgetCheck(month);
            if (getView().getAccountListener() != null) {
                getView().getAccountListener().onScrollViewDynamicShowHeadReset(time, month);
            }
        }
    }

    /**
     * Works only when the cost layout has view "1" and the bill is non-null, and only on a cached
     * month. An expense (direction 0) comes off cost unless it is reimbursable with baoxiao_had 1
     * or null; for example, cost 500 minus a plain 120 expense leaves 380. Any other direction
     * comes off income. Views are redrawn only for currentMonth, but the statistics go to the
     * model in every case that reaches the end.
     */
    private void subtractBillFromMonth(UserBill billDb) {
        if (getView().getCostLayout() == null || getView().getCostLayout().getMapView().get("1") == null || billDb == null) {
            return;
        }
        String monthKey = DateHelper.getBillMonthKey(billDb.getCash_time().longValue());
        RespMonthStatClass monthQuery = monthStats.get(monthKey);
        if (monthQuery != null) {
            if (billDb.getDirection().shortValue() == 0) {
                if (billDb.getBaoxiao_allow() == 1) {
                    if (billDb.getBaoxiao_had() != null) {
                        if (billDb.getBaoxiao_had().longValue() == 0) {
                            monthQuery.setCost(monthQuery.getCost() - billDb.getCash());
                        } else if (billDb.getBaoxiao_had().longValue() == 1) {
                        }
                    }
                } else {
                    monthQuery.setCost(monthQuery.getCost() - billDb.getCash());
                }
                if (monthKey.equals(currentMonth)) {
                    updateMonthExpense(monthKey);
                    updateBudgetSummary(monthKey);
                    updateBudgetCheck(monthKey);
                }
            } else {
                monthQuery.setIncome(monthQuery.getIncome() - billDb.getCash());
                if (monthKey.equals(currentMonth)) {
                    updateIncome(monthKey);
                }
            }
            homeView.setStatClass(monthQuery);
        }
    }

    /**
     * Formats the bill time as yyyyMMdd and parses it back, which truncates it to the start of its
     * day, so two bills on the same day compare equal.
     */
    private long getBillDayKey(UserBill bill) {
        return DateHelper.parseDateToMillis(DateHelper.formatTime(bill.getCash_time().longValue(), "yyyyMMdd"), "yyyyMMdd");
    }

    /**
     * A same-day edit is applied as one change. A bill moved to another day is first removed from
     * its old month and then added to its new one as a fresh bill.
     */
    private void updateBillInPlace(UserBill bill, UserBill oldBill) {
        if (getView().getCostLayout() == null || getView().getCostLayout().getMapView().get("1") == null) {
            return;
        }
        if (getBillDayKey(oldBill) == getBillDayKey(bill)) {
            applyBillChange(bill, oldBill);
        } else {
            subtractBillFromMonth(oldBill);
            applyBillChange(bill, null);
        }
    }

    /**
     * A null oldBill means a new bill. The new cash goes to income or cost by direction, and the
     * old cash is taken back out of whichever total it was in. budgetChanged tests the old bill's
     * month, or the new one's when there is no old bill. Nothing happens when the month is not
     * cached.
     */
    private void applyBillChange(UserBill bill, UserBill oldBill) {
        if (getView().getCostLayout() == null || getView().getCostLayout().getMapView().get("1") == null) {
            return;
        }
        double total = 0.0d;
        boolean budgetChanged = oldBill == null ? isSameMonth(bill) : isSameMonth(oldBill);
        String month = DateHelper.getBillMonthKey(bill.getCash_time().longValue());
        if (bill.getDirection().shortValue() == 1) {
            RespMonthStatClass monthQuery = monthStats.get(month);
            if (monthQuery != null) {
                if (oldBill != null) {
                    if (oldBill.getDirection().intValue() == bill.getDirection().intValue()) {
                        // Income stays income: total = income + new cash - old cash. For example,
                        // 1000 + 250 - 200 = 1050.
                        total = (monthQuery.getIncome() + bill.getCash()) - oldBill.getCash();
                    } else if (monthQuery != null) {
                        // The old bill was an expense, so its cash leaves the cost total, unless
                        // it was already reimbursed, before the new cash is added to income.
                        if (getReimburseState(oldBill) != 1) {
                            monthQuery.setCost(monthQuery.getCost() - oldBill.getCash());
                        }
                        if (budgetChanged) {
                            updateMonthExpense(month);
                            updateBudgetSummary(month);
                            updateBudgetCheck(month);
                        }
                        total = monthQuery.getIncome() + bill.getCash();
                    }
                } else if (monthQuery != null) {
                    total = monthQuery.getIncome() + bill.getCash();
                }
                if (monthQuery != null) {
                    monthQuery.setIncome(total);
                }
                // Header views are redrawn only when the edited month is the one shown as current;
                // other cached months change silently.
                if (month.equals(currentMonth)) {
                    updateMonthExpense(month);
                    updateIncome(month);
                    updateBudgetSummary(month);
                    updateBudgetCheck(month);
                }
                homeView.setStatClass(monthQuery);
                return;
            }
            return;
        }
        // Expense path. The same direction uses classifyReimburseChange: 1 drops the old cash, 2
        // adds the new cash, 3 keeps cost, and 0 applies new minus old. For example, cost 800 with
        // a 100 bill newly marked reimbursed gives 1 and a cost of 700.
        RespMonthStatClass monthQuery = monthStats.get(month);
        if (monthQuery != null) {
            if (oldBill != null) {
                if (oldBill.getDirection().intValue() == bill.getDirection().intValue()) {
                    switch (classifyReimburseChange(bill, oldBill, monthQuery)) {
                        case 1:
                            total = monthQuery.getCost() - oldBill.getCash();
                            break;
                        case 2:
                            total = monthQuery.getCost() + bill.getCash();
                            break;
                        case 3:
                            total = monthQuery.getCost();
                            break;
                        default:
                            total = monthQuery.getCost() + bill.getCash() - oldBill.getCash();
                            break;
                    }
                } else if (monthQuery != null) {
                    // The bill was income and is now an expense: its old cash leaves income, and
                    // the new cash joins cost unless the new bill is already reimbursed.
                    total = monthQuery.getIncome() - oldBill.getCash();
                    monthQuery.setIncome(total);
                    switch (getReimburseState(bill)) {
                        case 1:
                            total = monthQuery.getCost();
                            break;
                        default:
                            total = monthQuery.getCost() + bill.getCash();
                            break;
                    }
                }
            } else if (monthQuery != null) {
                // A new expense adds its cash to the month's cost.
                total = monthQuery.getCost() + bill.getCash();
            }
            if (monthQuery != null) {
                monthQuery.setCost(total);
            }
            if (month.equals(currentMonth)) {
                updateMonthExpense(month);
                updateIncome(month);
                updateBudgetSummary(month);
                updateBudgetCheck(month);
            }
            homeView.setStatClass(monthQuery);
        }
    }

    /**
     * Returns 1 only for a reimbursable bill whose baoxiao_had is 1. Any other case gives 0,
     * including a null baoxiao_had.
     */
    private int getReimburseState(UserBill billDb) {
        if (billDb.getBaoxiao_allow() == 1 && billDb.getBaoxiao_had() != null) {
            if (billDb.getBaoxiao_had().longValue() == 0) {
                return 0;
            }
            if (billDb.getBaoxiao_had().longValue() == 1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Codes for expense edits: 1 = no longer counted in cost (pending to reimbursed, or newly made
     * reimbursable and already reimbursed). 2 = counted again (reimbursed to pending, or no longer
     * reimbursable after being reimbursed). 3 = stays reimbursed. 0 = ordinary amount change.
     * monthQuery is only tested for null.
     */
    private int classifyReimburseChange(UserBill bill, UserBill oldBill, RespMonthStatClass monthQuery) {
        if (bill.getBaoxiao_allow() == 1) {
            if (oldBill.getBaoxiao_allow() == 1) {
                if (oldBill.getBaoxiao_had() != null) {
                    if (oldBill.getBaoxiao_had().longValue() == 0) {
                        if (bill.getBaoxiao_had() != null && bill.getBaoxiao_had().longValue() == 1) {
                            return 1;
                        }
                    } else if (oldBill.getBaoxiao_had().longValue() == 1 && bill.getBaoxiao_had() != null) {
                        if (bill.getBaoxiao_had().longValue() == 0) {
                            return 2;
                        }
                        if (bill.getBaoxiao_had().longValue() == 1) {
                            return 3;
                        }
                    }
                }
            } else if (bill.getBaoxiao_had() != null && bill.getBaoxiao_had().longValue() == 1 && monthQuery != null) {
                return 1;
            }
        } else if (oldBill.getBaoxiao_allow() == 1 && oldBill.getBaoxiao_had() != null && oldBill.getBaoxiao_had().longValue() == 1 && monthQuery != null) {
            return 2;
        }
        return 0;
    }

    private void playSoundIfEnabled(int type) {
        String path;
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
        // Sounds default to on when "set_keysound" was never stored; direction 1 plays the first
        // path, any other direction the second, asynchronously.
        if (preferenceHelper.get("set_keysound", true)) {
            if (type == 1) {
                path = soundPaths[0];
            } else {
                path = soundPaths[1];
            }
            SoundPlayer.playAssetAsyncDefaultVolume(path);
        }
    }

    /**
     * A tap opens the detail screen for the bill.
     */
    @Override
    public void onBillClick(UserBill billDb) {
        openBillDetail(billDb);
    }

    /**
     * The menu opens only for bills with no uid or with the logged-in user's uid, and for example
     * bills only when the book id is 0 or less. When the view is not loaded, a reimbursed bill
     * gets an alternative item array, and a pending one gets a third array.
     */
    @Override
    public void onBillLongClick(final UserBill billDb) {
        if ((billDb.getUid() == null || billDb.getUid().longValue() == UserSession.getInstance().getUid()) && (!billDb.isExample() || getView().getBookId() <= 0)) {
            if (actionDialog == null) {
                actionDialog = new MaterialDialog.Builder(activity);
                int resId = R.array.items_alter_and_delte;
                if (!getView().isLoaded() && isReimbursed(billDb)) {
                    resId = R.array.items_delete_and_to_expense;
                } else if (!getView().isLoaded() && isPendingReimburse(billDb)) {
                    resId = R.array.items_delete_and_expensed;
                }
                actionDialog.title("请选择").items(resId).itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // Items are matched by their text. Both reimbursement labels toggle the
                        // state, "删除" deletes, and any other text does nothing here.
                        if (charSequence != null) {
                            switch (charSequence.toString()) {
                                case "已报销":
                                case "待报销":
                                    toggleReimburse(billDb);
                                    break;
                                case "删除":
                                    deleteBill(billDb);
                                    break;
                            }
                        }
                    }
                });
                actionDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        actionDialog = null;
                    }
                });
            }
        }
    }

    /**
     * Ignored for null bills and bills that are not reimbursable. A sync status of 9 becomes 1
     * before the change is sent. Reimbursed and pending are swapped, and the bill is submitted
     * with operation -1.
     */
    private void toggleReimburse(UserBill billDb) {
        if (!(billDb == null || billDb.getBaoxiao_allow() == 0)) {
            if (billDb.getSyncstatus() == 9) {
                billDb.setSyncstatus(1);
            }
            if (isReimbursed(billDb)) {
                billDb.setBaoxiao_had((short) 0);
            } else if (isPendingReimburse(billDb)) {
                billDb.setBaoxiao_had((short) 1);
            }
            submitBillTask(billDb, -1);
        }
    }

    /**
     * Pending means reimbursable with baoxiao_had 0; the value is unboxed, so it must be non-null.
     */
    private boolean isPendingReimburse(UserBill billDb) {
        return billDb != null && billDb.getBaoxiao_allow() == 1 && billDb.getBaoxiao_had().shortValue() == 0;
    }

    /**
     * Reimbursed means reimbursable with baoxiao_had 1, read the same way.
     */
    private boolean isReimbursed(UserBill billDb) {
        return billDb != null && billDb.getBaoxiao_allow() == 1 && billDb.getBaoxiao_had().shortValue() == 1;
    }

    /**
     * Extras for the detail screen: RespText2BillOther is true only when the bill has a uid
     * different from the logged-in user's. The example flag and a VUserBill copy are passed with
     * operation type -1.
     */
    private void openBillDetail(UserBill billDb) {
        HashMap<String, Object> bundle = new HashMap<>();
        if (billDb.getUid() == null || billDb.getUid().longValue() == UserSession.getInstance().getUid()) {
            bundle.put("RespText2BillOther", false);
        } else {
            bundle.put("RespText2BillOther", true);
        }
        bundle.put("Example_new", billDb.isExample());
        VUserBill slideBill = new VUserBill().assignment(billDb);
        bundle.put("bill_operate_type", -1);
        bundle.put("RespText2Bill", slideBill);
        ActivityNavigator.startActivityWithExtras(activity, BillDetailsActivity.class, bundle);
    }

    /**
     * A real bill, or any bill once the example flag is off, is deleted through the task service
     * with operation -2. An example bill while examples are still shown is removed by clearing the
     * example state and reloading the list.
     */
    private void deleteBill(UserBill bill) {
        boolean exampleNew = ExampleNewState.isExampleNew(activity, Long.toString(getSheetTempleteId()));
        if (bill == null || !bill.isExample() || !exampleNew) {
            submitBillTask(bill, -2);
        } else {
            clearExampleState();
            stopAutoScroll();
        }
    }

    /**
     * Copies the bill into a UserBillDb, wraps it with the operation code (-1 for reimbursement
     * changes, -2 for deletes in this class), and starts TaskService with it. The widget refresh
     * is requested right after the start request, not when the task finishes.
     */
    private void submitBillTask(UserBill bill, int operate) {
        UserBillDb userBillDb = new UserBillDb().assignment(bill);
        BillRecordTask billRecordTask = new BillRecordTask(userBillDb, operate);
        Intent intent = new Intent(activity, TaskService.class);
        intent.putExtra("task_type", billRecordTask);
        activity.startService(intent);
        //更新Widget
        WidgetUpdater.getInstance().refreshWidget();
    }

    /**
     * 下拉刷新：已登录时发起同步
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onRefresh() {
        // Logged-out users get a toast; logged-in users start a sync of the current sheet. The
        // list itself reloads later in onSyncFinished.
        if (UserSession.getInstance().getUid() <= 0) {
            ToastManager.getInstance().showCenter("登录后数据可备份至云端");
        } else {
            List<Long> sheetIds = new ArrayList<>();
            sheetIds.add(getCurrentSheetId());
            ActivityNavigator.startTask(activity, new SyncTask(2, sheetIds));
        }
        // The background step does nothing; its onPostExecute stops the refresh spinner on the
        // main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                onLoaded(result);
            }

            protected Void loadInBackground(Void... params) {
                return null;
            }

            protected void onLoaded(Void result) {
                super.onPostExecute(result);
                swipeRefreshLayout.setRefreshing(false);
            }

        }.execute();
    }

    /**
     * 重载账目
     */
    private void reloadBills() {
        // Reloads through stopAutoScroll, which queries the first page and the month figures.
        stopAutoScroll();
    }

    /**
     * 加载更多账目
     */
    @Override
    public void onLoadMore() {
        // Footer callback; appends the next page.
        loadMoreBills();
    }

    @Override
    public void onSyncFinished(RespSyncData sync, int operateType, int fromType) {
        // After the superclass handles the sync result, the first page and the month figures are
        // reloaded.
        super.onSyncFinished(sync, operateType, fromType);
        stopAutoScroll();
    }

    @Override
    public void clearAdviceFromDb() {
        // After the superclass clears the stored advice, the list reloads so the advice row is
        // re-evaluated.
        super.clearAdviceFromDb();
        stopAutoScroll();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return (RecyclerView) findView(R.id.swipe_target);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
