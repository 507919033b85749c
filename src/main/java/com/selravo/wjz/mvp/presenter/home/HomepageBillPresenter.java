/*
 * Runs the home page of the bill screen, either itself or through a delegate subclass picked by
 * the sheet template's home-show type, and forwards lifecycle, theme, sync and activity-result
 * calls to that delegate when one exists. It builds the header strip of cost/income cells from a
 * layout config string and computes each cell's figure through BillDao into a RespMonthStatClass.
 * The figures are cached in monthStats under the current month key, and the update methods read
 * them back to fill the CostIncomeHeadLayout cells, which are keyed by code. It also shows guide
 * tips: a background check counts child books, then a delayed PositionRunnable waits for a layout
 * pass before showing a tip. Call setHomeShow before getSheets so a delegate exists, and run
 * applyMonthStat (via updateMonthStat) before the per-cell updates, because it sets currentMonth
 * and stores the stat they read.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.logic.OverlayWindowManager;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.PresenterController.SheetListener;
import com.selravo.wjz.mvp.PresenterController.SheetSwitchListener;
import com.selravo.wjz.mvp.PresenterController.SyncListener;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.presenter2.BudgetAdvicePresenter;
import com.selravo.wjz.mvp.presenter2.RegistGuestPresenter;
import com.selravo.wjz.mvp.view.BillDetailView;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The delegates built in initDelegate are subclasses of this type. The same methods therefore run
 * either in the outer dispatcher or in a delegate doing the real work. Hooks such as
 * getAnchorView, getRecyclerView, clearAdviceFromDb and onSyncFinished return null or do nothing
 * at this level, so subclasses fill them in.
 */
public class HomepageBillPresenter<U extends BaseModel2> extends
    BudgetAdvicePresenter<BillDetailView, U> implements
    OverlayWindowManager.OverlayShowListener, SheetSwitchListener, SheetListener,
    SyncListener {

  /**
   * Re-read from the view on every getSheets and resetToYear call. Navigation-bar updates and
   * guide tips use it, so one of those calls must run first.
   */
  protected Base                activity;
  /**
   * Null until setHomeShow or initDelegate runs. Once set, most public entry points forward to it
   * instead of doing their own work.
   */
  private HomepageBillPresenter delegate;
  protected RelativeLayout      centerLayout;
  /**
   * Keyed by the month key from DateHelper.getBillMonthKey, which the labels later parse as
   * yyyyMM. A month with no entry makes getMonthCost and getMonthIncome return 0.
   */
  protected LinkedHashMap<String, RespMonthStatClass> monthStats;
  
  /**
   * initHeadContent only ever sets these two flags to true: the first when the layout string holds
   * "11|1" or "13|1", the second only for "13|1".
   */
  protected boolean hasBudgetCell = false;
  protected boolean hasBudgetCheck = false;
  /**
   * Set only by applyMonthStat; lastMonth is given the same value at the same time.
   */
  String currentMonth;
  String lastMonth;

  protected View rootView;
  /**
   * Holds the most recently scheduled guide task, which is the one cancelPositionTask removes.
   */
  private Runnable positionRunnable;
  /**
   * Set in onDestroy so that a background check finishing afterwards posts no guide task.
   */
  private boolean destroyed = false;
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
   * delayed guide tasks run on that thread.
   */
  private Handler handler = new Handler();
  private View positionView;
  /**
   * Kept in step with the overlay manager through onOverlayShow; checkPosition shows no guide
   * while it is true.
   */
  boolean overlayShowing = false;
  OverlayWindowManager overlayManager = new OverlayWindowManager();
  private SheetBudgetStatusCache budgetStatusCache;
  private RegistGuestPresenter registGuestPresenter;
  private int homeShow;

  /**
   * Registers itself as the overlay listener. budgetStatusCache stays null when the application
   * component is absent, and applyBudgetLayout reads it for templates 1, 2 and 8, so those
   * templates need the component present.
   */
  public HomepageBillPresenter(BillDetailView v) {
    super(v);

    overlayManager.setOverlayShowListener(this);

    if (MyApplication.getComponent() != null) {
      budgetStatusCache = MyApplication.getComponent()
          .getBudgetStatusCache();
    }
  }

  /**
   * Re-reads the activity and rebuilds the header before any data work. Without a delegate, only
   * the parent's advice is loaded.
   */
  public void getSheets() {

    activity = ((BillDetailView) getView()).getBaseActivity();
    initLayouts();

    if (delegate != null) {

      delegate.getSheets();

    } else {

      initAdvice();

    }

  }

  /**
   * Creates the guest-registration presenter on first use and reuses it afterwards. onDestroy and
   * onActivityResult reach it only once it has been created.
   */
  public void showRegistGuest(){
    if(registGuestPresenter == null){
      registGuestPresenter = new RegistGuestPresenter(getView());
    }
    registGuestPresenter.initWxApi();
  }

  /**
   * Follows the same steps as getSheets with a year argument. onSheetChanged passes the sheet's
   * begin-of-month value here.
   */
  public void resetToYear(int year) {

    activity = ((BillDetailView) getView()).getBaseActivity();
    initLayouts();
    if (delegate != null) {

      delegate.resetToYear(year);

    } else {

      initAdvice();

    }

  }

  /**
   * The sheet template's home_show type (0 bills, 1 travel, 2 investment, 3 lending); it picks the
   * delegate that shows the home page.
   */
  public void setHomeShow(int homeShow) {
    // A new delegate only for another type; the old one is destroyed so it stops getting events.
    if (delegate != null && this.homeShow == homeShow) {
      // Example: calling setHomeShow(1) twice builds a TravelSheetPresenter on the first call and
      // returns here on the second. While delegate is null, even a value equal to the stored one
      // builds a new delegate.
      return;
    }
    if (delegate != null) {
      delegate.onDestroy();
    }
    // The type is stored before the delegate is built, so getHomeShow already reports the new type
    // while the delegate is being constructed.
    this.homeShow = homeShow;
    initDelegate(homeShow);
  }

  public int getHomeShow() {
    return homeShow;
  }

  /**
   * Any unmatched type falls back to HomePresenter, the same as 0; for example, 7 gives a
   * HomePresenter. The previous delegate is not destroyed here, so callers other than setHomeShow
   * must destroy it themselves.
   */
  public void initDelegate(int type) {
    switch (type) {
      case 0:
        delegate = new HomePresenter(((BillDetailView) getView()));
        break;

      case 1:
        delegate = new TravelSheetPresenter(((BillDetailView) getView()));
        break;
      case 2:
        delegate = new InvestmentListPresenter(((BillDetailView) getView()));
        break;
      case 3:
        delegate = new TravelListPresenter(((BillDetailView) getView()));
        break;
      default:
        delegate = new HomePresenter(((BillDetailView) getView()));
    }
  }

  /**
   * 相关UI主题色改变回调
   */
  @Override
  public void onThemeChanged(long themeId, @ColorInt int themeColor, @ColorInt int statusBarColor) {
    // Only forwards the call; without a delegate, a theme change has no effect here.
    if (delegate != null) {
      delegate.onThemeChanged(themeId, themeColor, statusBarColor);
    }
  }

  @Override
  public void onDestroy() {
    // Teardown order: parent, delegate, guest presenter, then the destroyed flag so a pending
    // background check posts nothing, then removal of any queued guide task, then the overlay
    // manager.
    super.onDestroy();
    if (delegate != null) {
      delegate.onDestroy();
    }
    if (registGuestPresenter != null) {
      registGuestPresenter.onDestroy();
    }
    destroyed = true;
    cancelPositionTask();
    overlayManager.onDestory();
  }

  /**
   * 非api相关业务逻辑方法如下*
   */
  @SuppressWarnings("unchecked") private void initLayouts() {
    // The generic getView call is cast to RelativeLayout unchecked. Both containers are emptied
    // before initHeadContent rebuilds the cells, so repeated calls do not stack duplicate views.
    centerLayout = ((BillDetailView) getView())
        .getView(R.id.relay_center_homepage_content);
    centerLayout.removeAllViews();
    ((BillDetailView) getView()).getCostLayout().removeAllViews();
    initHeadContent();
  }

  private void initHeadContent() {
    String layoutString;
    // A positive book id means a child book, which uses the child home-head config. Otherwise,
    // editable mode uses one of two fixed configs chosen by whether the template id is 5, and
    // non-editable mode uses the template's home head.
    if (((BillDetailView) getView()).getBookId() > 0L) {
      layoutString = SheetTempleteCache.getInstance().getChildHomeHead();
      ((BillDetailView) getView()).getCostLayout()
          .buildFromConfig(SheetTempleteCache.getInstance().getChildHomeHead());
    } else {
      layoutString = SheetTempleteCache.getInstance().getHomeHead();
      if (((BillDetailView) getView()).isEditable()) {
        if (PresenterController.getInstance().getSheetTempleteId()
            == 5L) {
          ((BillDetailView) getView()).getCostLayout()
              .buildFromConfig("2|1,13|1,23|1");
        } else {
          ((BillDetailView) getView()).getCostLayout()
              .buildFromConfig("1|1,12|1,21|1");
        }
      } else {
        ((BillDetailView) getView()).getCostLayout()
            .buildFromConfig(SheetTempleteCache.getInstance().getHomeHead());
      }
    }
    // The budget flags always come from the template string, not the fixed editable configs. For
    // example, template 5 in editable mode builds "2|1,13|1,23|1" but sets the flags from
    // getHomeHead.
    if (!TextUtils.isEmpty(layoutString)) {
      // Plain substring checks. "1|1,13|1,21|1" sets both flags, while "1|1,11|1" sets only
      // hasBudgetCell.
      if (layoutString.contains("11|1")
          || layoutString.contains("13|1")) {
        hasBudgetCell = true;
      }
      if (layoutString.contains("13|1")) {
        hasBudgetCheck = true;
      }
    }
    // When the config produced no cells at all, the toolbar is reset.
    if (((BillDetailView) getView()).getCostLayout().getMapView().size() == 0) {
      ((BillDetailView) getView()).getBaseActivity().getNavigationBar().resetToolbar();
    }
  }

  /**
   * Runs one BillDao query for each header key present in the map; keys without a case, such as
   * "11" and "13", are skipped because their budget fields come from applyMonthStat. Several keys
   * write the same field: "1", "2" and "24" set cost, and "12", "22", "21" and "4" set income.
   * When two of them are present, the one iterated last wins.
   */
  public RespMonthStatClass buildMonthStat(
      Map<String, CostIncomeHeadLayout> headLayouts) {
    RespMonthStatClass statClass = new RespMonthStatClass();
    for (Map.Entry<String, CostIncomeHeadLayout> layout : headLayouts.entrySet()) {
      switch (layout.getKey()) {
        case "23":
          // 账单笔数
          long countStart = 0;
          long countEnd = 0;
          // Bounds stay 0 and 0 unless the page index is positive. In that case the index is
          // treated as a year and the range becomes that year's start and end; what a 0..0 range
          // covers is up to BillDao.
          if (((BillDetailView) getView()).getPageIndex() > 0) {
            // 展示按年统计的数据
            countStart = DateHelper
                .getYearStart(((BillDetailView) getView()).getPageIndex())
                .getTime();
            countEnd = DateHelper
                .getYearEnd(((BillDetailView) getView()).getPageIndex())
                .getTime();
          }
          statClass.setCount(BillDao.getInstance()
              .countBills(countStart, countEnd, ((BillDetailView) getView()).getBookId()));
          break;
        case "1":
          // 月支出
          long monthCostStart = DateHelper.getBillMonthStart(0);
          long monthCostEnd = DateHelper.getBillMonthEnd(0);
          double cost = BillDao.getInstance()
              .sumCashForSheet(((BillDetailView) getView()).getBookId(), monthCostStart,
                  monthCostEnd, true);
          statClass.setCost(cost);
          break;
        case "2":
          // 总支出
          long totalCostStart = 0;
          long totalCostEnd = 0;
          if (((BillDetailView) getView()).getPageIndex() > 0) {
            // 展示按年统计的数据
            totalCostStart = DateHelper
                .getYearStart(((BillDetailView) getView()).getPageIndex())
                .getTime();
            totalCostEnd = DateHelper
                .getYearEnd(((BillDetailView) getView()).getPageIndex())
                .getTime();
          }
          double allCost = BillDao.getInstance()
              .sumCashForSheet(((BillDetailView) getView()).getBookId(),
                  totalCostStart, totalCostEnd, true);
          statClass.setCost(allCost);
          break;
        case "12":
          // 收支差额所用的收入
          long totalIncomeStart = 0;
          long totalIncomeEnd = 0;
          if (((BillDetailView) getView()).getPageIndex() > 0) {
            // 展示按年统计的数据
            totalIncomeStart = DateHelper
                .getYearStart(((BillDetailView) getView()).getPageIndex())
                .getTime();
            totalIncomeEnd = DateHelper
                .getYearEnd(((BillDetailView) getView()).getPageIndex())
                .getTime();
          }
          double income = BillDao.getInstance()
              .sumCashForSheet(((BillDetailView) getView()).getBookId(),
                  totalIncomeStart, totalIncomeEnd, false);
          // In editable mode this case stores no income, so a balance cell then relies on another
          // income key or reads 0.
          if (((BillDetailView) getView()).isEditable()) {
          } else {
            statClass.setIncome(income);
          }
          break;
        case "22":
          // 总收入
          long yearIncomeStart = 0;
          long yearIncomeEnd = 0;
          if (((BillDetailView) getView()).getPageIndex() > 0) {
            // 展示按年统计的数据
            yearIncomeStart = DateHelper
                .getYearStart(((BillDetailView) getView()).getPageIndex())
                .getTime();
            yearIncomeEnd = DateHelper
                .getYearEnd(((BillDetailView) getView()).getPageIndex())
                .getTime();
          }
          double yearIncome = BillDao.getInstance()
              .sumCashForSheet(((BillDetailView) getView()).getBookId(),
                  yearIncomeStart, yearIncomeEnd, false);
          statClass.setIncome(yearIncome);
          break;
        case "21":
          // 月收入
          long monthIncomeStart = DateHelper.getBillMonthStart(0);
          long monthIncomeEnd = DateHelper.getBillMonthEnd(0);
          double monthIncome = BillDao.getInstance()
              .sumCashForSheet(((BillDetailView) getView()).getBookId(),
                  monthIncomeStart, monthIncomeEnd, false);
          statClass.setIncome(monthIncome);
          break;
        case "24":
          // 应付
          long payableStart = 0;
          long payableEnd = 0;
          if (((BillDetailView) getView()).getPageIndex() > 0) {
            payableStart = DateHelper
                .getYearStart(((BillDetailView) getView()).getPageIndex())
                .getTime();
            payableEnd = DateHelper
                .getYearEnd(((BillDetailView) getView()).getPageIndex())
                .getTime();
          }
          // The net amount is queried without the book id. Only a positive result is stored, so
          // zero or a negative value leaves cost as it was.
          double payable = BillDao.getInstance().getNetAmount(true,
              payableStart, payableEnd);
          if (payable > 0) {
            statClass.setCost(payable);
          }
          break;
        case "4":
          // 应收
          long receivableStart = 0;
          long receivableEnd = 0;
          if (((BillDetailView) getView()).getPageIndex() > 0) {
            receivableStart = DateHelper
                .getYearStart(((BillDetailView) getView()).getPageIndex())
                .getTime();
            receivableEnd = DateHelper
                .getYearEnd(((BillDetailView) getView()).getPageIndex())
                .getTime();
          }
          double receivable = BillDao.getInstance()
              .getNetAmount(false, receivableStart, receivableEnd);
          if (receivable > 0) {
            statClass.setIncome(receivable);
          }
          break;
        case "3":
          // Supplies the list of years that the year-screen cell offers.
          List<Integer> list = BillDao.getInstance()
              .getDistinctYears(((BillDetailView) getView()).getBookId());
          statClass.setListYearScreenTime(list);
          break;
      }
    }
    return statClass;
  }

  public void updateMonthStat(final RespMonthStatClass statClass) {

    // An empty month makes applyMonthStat key the stat by the current bill month. It must run
    // before the loop, because every branch below reads monthStats under currentMonth.
    applyMonthStat(statClass, "");

    for (Map.Entry<String, CostIncomeHeadLayout> layout : ((BillDetailView) getView()).getCostLayout().getMapView()
        .entrySet()) {
      switch (layout.getKey()) {
        case "23":
          refreshBillCount(currentMonth);
          break;
        case "1":
          // 月支出
          updateMonthExpense(currentMonth);
          break;
        case "2":
          // 总支出
          updateExpense(currentMonth);
          break;
        case "22":
          // 总收入
          updateIncomeTotal(currentMonth);
          break;
        case "21":
          // 月收入
          updateIncome(currentMonth);
          break;
        case "24":
          // 应付
          updatePayable(currentMonth);
          break;
        case "4":
          // 应收
          updateReceivable(currentMonth);
          break;
        case "12":
          updateBalance(currentMonth);
          break;
        case "11":
          updateBudgetSummary(currentMonth);
          break;
        case "13":
          updateBudgetCheck(currentMonth);
          break;
        case "3":
          updateYearScreen(currentMonth);
          break;
      }
    }
  }

  /**
   * Writes the page index into the cached stat as the chosen year, then pushes that year and the
   * year list to cell "3". It does nothing when no stat is cached for the month.
   */
  private void updateYearScreen(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get("3") != null) {
      if (monthStats.get(currentMonth) != null) {
        monthStats.get(currentMonth)
            .setCurrentYearScreen(((BillDetailView) getView()).getPageIndex());

        ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
            .getMapView()
            .get("3")).setTextViewShowYearScreenTxt(
            monthStats.get(currentMonth).getCurrentYearScreen());

        ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
            .getMapView()
            .get("3")).setListYearTime(
            monthStats.get(currentMonth).getListYearScreenTime());
      }
    }
  }

  /**
   * Templates 1, 2 and 8 look up a per-month type budget; every other template uses the sheet-wide
   * budget. Example: a row with status 1 and budget 500 gives budgetSet true, budgetCheck true and
   * budget 500. No row gives budgetSet false and leaves budget untouched. The stat then replaces
   * any earlier entry for that month.
   */
  private void applyMonthStat(RespMonthStatClass stat, String currentMonth) {
    if (StringUtil.isNotEmpty(currentMonth)) {
      this.currentMonth = currentMonth;
    } else {
      this.currentMonth = DateHelper.getBillMonthKey(DateHelper.getNowMillis(true));
    }
    long sheetTempleteId = PresenterController.getInstance()
        .getSheetTempleteId();
    UserBudgetDb budgetDb;
    if (sheetTempleteId == 2L || sheetTempleteId
        == 8L
        || sheetTempleteId == 1L) {
      budgetDb = UserBudgetStore.getInstance()
          .findTypeBudget(((BillDetailView) getView()).getBookId(),
              this.currentMonth);
    } else {
      budgetDb = UserBudgetStore.getInstance()
          .findSheetBudget(((BillDetailView) getView()).getBookId());
    }
    if (budgetDb != null) {
      stat.setBudgetSet(true);
      if (budgetDb.getStatus() == 1) {
        stat.setBudgetCheck(true);
      } else {
        stat.setBudgetCheck(false);
      }
      stat.setBudget(budgetDb.getBudget());
    } else {
      stat.setBudgetSet(false);
    }
    stat.setMonth(this.currentMonth);
    lastMonth = this.currentMonth;
    monthStats.put(this.currentMonth, stat);
  }

  /**
   * The label comes from the month key, so "202405" becomes "5月支出". The cell also records the
   * month so it knows which month it shows.
   */
  void updateMonthExpense(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
        "1") != null) {
      double cost = getMonthCost(currentMonth);
      String content = DateHelper
          .reformatDate(currentMonth, "yyyyMM", "M") + "月支出";
      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("1")).setTotalAmountText(
          content, cost);

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("1"))
          .setCurrentScrllmonth(currentMonth);
    }
  }

  protected void updatePayable(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
        "24") != null) {

      // buildMonthStat stores the payable amount in the cost field, so it is read back through
      // getMonthCost.
      double payable = getMonthCost(currentMonth);
      String content = "应付";

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("24")).setTotalAmountText(
          content, payable);
    }
  }

  /**
   * Creates an empty stat when the month has none, so the reads below find an entry. It then
   * recomputes only total cost, total income and the year list. Cost is needed by cells "2" and
   * "12", and income by cells "22" and "12".
   */
  void reloadMonthStat() {
    RespMonthStatClass stat = monthStats.get(currentMonth);
    if (stat == null) {
      stat = new RespMonthStatClass();
      monthStats.put(currentMonth, stat);
    }
    if (((BillDetailView) getView()).getCostLayout() != null) {
      long totalCostStart, totalCostEnd;
      long totalIncomeStart, totalIncomeEnd;
      if (((BillDetailView) getView()).getCostLayout().getMapView().get("2") != null
          || ((BillDetailView) getView()).getCostLayout().getMapView().get(
          "12") != null) {
        // 总支出
        totalCostStart = 0;
        totalCostEnd = 0;
        if (((BillDetailView) getView()).getPageIndex() > 0) {
          //展示按年统计的数据
          totalCostStart = DateHelper.getYearStart(
              ((BillDetailView) getView()).getPageIndex()).getTime();
          totalCostEnd = DateHelper.getYearEnd(
              ((BillDetailView) getView()).getPageIndex()).getTime();
        }
        double cost = BillDao.getInstance()
            .sumCashForSheet(((BillDetailView) getView()).getBookId(),
                totalCostStart, totalCostEnd, true);
        stat.setCost(cost);
      }

      if (((BillDetailView) getView()).getCostLayout().getMapView().get("22") != null
          || ((BillDetailView) getView()).getCostLayout().getMapView().get(
          "12") != null) {
        // 收入
        totalIncomeStart = 0;
        totalIncomeEnd = 0;
        if (((BillDetailView) getView()).getPageIndex() > 0) {
          totalIncomeStart = DateHelper.getYearStart(
              ((BillDetailView) getView()).getPageIndex()).getTime();
          totalIncomeEnd = DateHelper.getYearEnd(
              ((BillDetailView) getView()).getPageIndex()).getTime();
        }
        double income = BillDao.getInstance()
            .sumCashForSheet(((BillDetailView) getView()).getBookId(),
                totalIncomeStart, totalIncomeEnd, false);
        stat.setIncome(income);
      }

      if (((BillDetailView) getView()).getCostLayout().getMapView().get(
          "3") != null) {
        List<Integer> list = BillDao.getInstance()
            .getDistinctYears(((BillDetailView) getView()).getBookId());
        stat.setListYearScreenTime(list);
      }
    }
    updateExpense(currentMonth);
    updateIncomeTotal(currentMonth);
    updateBalance(currentMonth);
    updateYearScreen(currentMonth);
    // The budget cells are refreshed here only when there is no month-expense cell "1".
    if (((BillDetailView) getView()).getCostLayout().getMapView().get(
        "1") == null) {
      updateBudgetSummary(currentMonth);
      updateBudgetCheck(currentMonth);
    }
  }

  /**
   * Shows the cached cost and tags the cell with the book id.
   */
  void updateExpense(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
        "2") != null) {

      double cost = getMonthCost(currentMonth);

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("2")).setTotalAmountText(
          "支出", cost);

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("2")).setUserSheetChildId(
          ((BillDetailView) getView()).getBookId());
    }
  }

  protected void updateIncome(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
        "21") != null) {

      // Uses setAmountText rather than setTotalAmountText; for "202405" the label reads "5月收入".
      double income = getMonthIncome(currentMonth);

      String content = DateHelper
          .reformatDate(currentMonth, "yyyyMM", "M") + "月收入";

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("21"))
          .setAmountText(content, income);
      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("21"))
          .setCurrentScrllmonth(currentMonth);
    }
  }

  void updateReceivable(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
        "4") != null) {

      // Case "4" of buildMonthStat stores the receivable amount in income, which is read back
      // here.
      double income = getMonthIncome(currentMonth);
      String content = "应收";

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("4")).setAmountText(
          content, income);
    }
  }

  /**
   * Shows the cached income and tags the cell with the book id.
   */
  void updateIncomeTotal(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
        "22") != null) {

      double income = getMonthIncome(currentMonth);
      String content = "收入";

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("22")).setAmountText(content,
          income);

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("22")).setUserSheetChildId(
          ((BillDetailView) getView()).getBookId());
    }
  }

  void updateBalance(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout().getMapView().get(
        "12") != null) {
      CostIncomeHeadLayout layout = (CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("12");
      double monthCost = getMonthCost(currentMonth);
      double monthIncome = getMonthIncome(currentMonth);
      // Example: income 1200 and cost 1500.25 give -300.25, which is rounded and labelled by
      // whether the view is editable.
      double balance = monthIncome - monthCost;
      if (((BillDetailView) getView()).isEditable()) {
        layout.setTotalAmountText("本月结余", MoneyUtils.round(balance));
      } else {
        layout.setTotalAmountText(
            "收支差额",
            MoneyUtils.round(balance));
      }
    }
  }

  void updateBudgetSummary(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout().getMapView().get(
        "11") != null) {
      // Passes null when nothing is cached, and applyBudgetLayout then leaves the cell untouched.
      applyBudgetLayout(monthStats.get(this.currentMonth) == null ? null : monthStats.get(currentMonth),
          currentMonth, "11");
    }
  }


  /**
   * Example for "11" with the budget on, set and checked: a budget of 500 and a cost of 620 give
   * -120, shown as "预算超支" with 120. For "11" with the budget unchecked, or switched off, the cell
   * shows income minus cost. For "13", an unchecked budget shows the not-set text instead, and a
   * zero budget is tested before the checked flag.
   */
  private void applyBudgetLayout(RespMonthStatClass stat, String currentMonth, String budgetType) {
    if (stat != null) {
      Double budgetMoney = stat.getBudget();
      double cost = getMonthCost(currentMonth);
      CostIncomeHeadLayout bgHeadLayoutView=
          (CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
              .getMapView()
              .get(budgetType);

      //1.模板为 1、2、8 的账本按账本的预算开关决定是否显示预算
      boolean budgetOn=true;
      long sheetTempleteId = PresenterController.getInstance().getSheetTempleteId();
      if (sheetTempleteId == 2L || sheetTempleteId
          == 8L
          || sheetTempleteId == 1L) {
        // For templates 1, 2 and 8, the per-sheet switch in the status cache decides this. Every
        // other template counts as on.
        budgetOn = budgetStatusCache.isBudgetOn(PresenterController.getInstance().getCurrentSheetId());
      }
      //2.预算是否设置
      boolean isBudgetSetted = stat.isBudgetSet();
      //3.预算是否打开
      boolean isBudgetChecked = stat.isBudgetCheck();
      if(TextUtils.equals(budgetType, "11")){
        if(!budgetOn){
          /**预算未开启时显示收支差额*/
          bgHeadLayoutView.setAmountText(
              "收支差额",
              MoneyUtils.round(getMonthIncome(currentMonth) - cost));
        }else {
          if (isBudgetSetted) {
            if(isBudgetChecked) {
              if (budgetMoney == 0) {
                bgHeadLayoutView.setBudgetTxt(
                    "预算\n未设置");
              } else {
                Double balance = budgetMoney - cost;
                bgHeadLayoutView.setAmountText(balance >= 0 ?
                        "预算余额" :
                        "预算超支",
                    MoneyUtils.round(Math.abs(balance)));
              }
            }else {
              //预算未打开
              bgHeadLayoutView.setAmountText(
                  "收支差额",
                  MoneyUtils.round(getMonthIncome(currentMonth) - cost));
            }
          } else {
            bgHeadLayoutView.setBudgetTxt(
                "预算\n未设置");
          }
        }
      }else if(TextUtils.equals(budgetType, "13")){
        if(isBudgetSetted) {
          if (budgetMoney == 0) {
            bgHeadLayoutView.setBudgetTxt("预算\n未设置");
          } else {
            if(isBudgetChecked) {
              Double balance = budgetMoney - cost;
              bgHeadLayoutView.setAmountText(
                  balance >= 0 ? "预算余额" :
                      "预算超支",
                  MoneyUtils.round(Math.abs(balance))
              );
            }else{
              //预算未打开
              bgHeadLayoutView.setBudgetTxt(
                  "预算\n未设置");
            }
          }
        } else {
          bgHeadLayoutView.setBudgetTxt("预算\n未设置");
        }
      }
      // Runs whichever label branch was taken, so the cell always receives the stat and the book
      // id when a stat exists.
      bgHeadLayoutView.setBudgetCurrentMonth(stat);
      bgHeadLayoutView.setUserSheetChildId(((BillDetailView) getView()).getBookId());
    }
  }

  void updateBudgetCheck(String currentMonth) {
    if (((BillDetailView) getView()).getCostLayout().getMapView().get(
        "13") != null) {
      // The cached stat is passed even when null, and applyBudgetLayout skips a null stat.
      applyBudgetLayout(monthStats.get(currentMonth), currentMonth, "13");
    }
  }

  public double getMonthCost(String month) {
    // Example: getMonthCost("202401") with no cached entry returns 0 rather than failing.
    return monthStats.get(month) == null ? 0 : monthStats.get(month).getCost();
  }

  public double getMonthIncome(String month) {
    return monthStats.get(month) == null ? 0 : monthStats.get(month).getIncome();
  }

  /**
   * Adjusts the cached count by one and clamps it at zero. Example: a count of 0 with a removal
   * becomes -1, then 0. With no cached stat, the cell still shows 1 for an add or 0 for a removal,
   * but nothing is stored.
   */
  void updateBillCount(String currentMonth, boolean isAdd) {

    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
            "23") != null) {

      Long count = monthStats.get(currentMonth) == null ? null
          : monthStats.get(currentMonth).getCount();
      if (count == null) {
        count = 0l;
      }

      if (isAdd) {
        count++;
      } else {
        count--;
      }

      count = (count < 0) ? 0 : count;

      if (monthStats.get(currentMonth) != null) {
        monthStats.get(currentMonth).setCount(count);
      }

      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("23"))
          .setBillCount(count);
    }
  }

  /**
   * Pushes the cached count unchanged; it is null when the month has no stat.
   */
  public void refreshBillCount(String currentMonth) {

    if (((BillDetailView) getView()).getCostLayout() != null
        && ((BillDetailView) getView()).getCostLayout().getMapView().get(
            "23") != null) {

      Long count = monthStats.get(currentMonth) == null ? null
          : monthStats.get(currentMonth).getCount();
      ((CostIncomeHeadLayout) ((BillDetailView) getView()).getCostLayout()
          .getMapView()
          .get("23"))
          .setBillCount(count);
    }
  }

  /**
   * Compares the bill's cash time with the current month through AppUtils.
   */
  boolean isSameMonth(UserBill userBill) {
    return AppUtils.isSameMonthAs(userBill.getCash_time());
  }

  public void stopAutoScroll() {
    if (delegate != null) {
      delegate.stopAutoScroll();
    }
  }

  /**
   * Returns null until rootView is set. The generic cast is unchecked, so a wrong type fails with
   * ClassCastException where the result is used.
   */
  public <T extends View> T findView(int id) {
    return rootView != null ? (T) rootView.findViewById(id) : null;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (delegate != null) {
      delegate.onPause();
    }
  }

  public boolean isOverlayShowing(){
    // Reads the delegate's own flag, not this object's. Without a delegate the answer is false.
    return delegate != null? delegate.isOverlayShowing(): false;
  }

  /**
   * The request goes to both receivers, so each must ignore codes it did not start.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(delegate != null){
      delegate.onActivityResult(requestCode, resultCode, data);
    }
    if(registGuestPresenter != null){
      registGuestPresenter.handleActivityResult(requestCode, resultCode, data);
    }
  }

  public boolean isActivityManagerOnTop(){
    try
    {
      // Looks at the last child of the decor view, which is the top-most one. Any exception, such
      // as a null activity or a missing child, is printed and the method answers false.
      FrameLayout contentParent = (FrameLayout) activity.getWindow().getDecorView();
      View top = contentParent.getChildAt(contentParent.getChildCount() - 1);
      if(top.getId() == R.id.relayout_activity_manager_id){
        return true;
      }
    }
    catch(Exception ex){
        ex.printStackTrace();
    }
    return false;
  }

  @Override
  public void onSheetSwitched(boolean userValid, long sheetId) {
    // Reacts only when the switched sheet matches getCurrentSheetId() and the user is valid.
    if (userValid && sheetId > 0 && sheetId == getCurrentSheetId()) {
      // Without a delegate, the view rebuilds its whole bundle. With one, only the delegate's
      // stored advice is cleared.
      if (delegate == null) {
        ((BillDetailView) getView())
            .setBundle(((BillDetailView) getView()).initPrepare());
      } else {
        delegate.clearAdviceFromDb();
      }
    }
  }

  /**
   * Does nothing at this level; a delegate's override runs when onSheetSwitched forwards to it.
   */
  public void clearAdviceFromDb() {

  }

  /**
   * 账本列表发生变化
   */
  @Override
  public void onSheetListChanged(List<UserSheetDb> sheets, int changeType) {
  }

  /**
   * 当前账本发生变化
   */
  @Override
  public void onSheetChanged(UserSheetDb sheet, int changeType) {

    // Change types 6, 0 and 1 act for any sheet, and type 2 only for the current sheet. A non-null
    // sheet updates the title, destroys the delegate and passes the sheet's template id to the
    // view. A null sheet falls back to the app name.
    if (changeType == 6
        || changeType == 0
        || changeType == 1
        || (changeType == 2
            && sheet.getId() == getCurrentSheetId())) {
      if (sheet != null) {
        activity.getNavigationBar().setTitleText(sheet.getName());
        if (delegate != null) {
          delegate.onDestroy();
        }
        ((BillDetailView) getView()).setTime(sheet.getSheet_templete_id());
      } else {
        activity.getNavigationBar().setTitleRes(R.string.app_name);
      }
    } else if (changeType == 5
        && sheet.getId() == getCurrentSheetId()) {

      // Type 5 compares the changed sheet with the cached current sheet and does nothing if there
      // is none.
      if (getCurrentSheet() == null) {
        return;
      }

      // A currency change rebuilds the whole header and data through getSheets.
      if (!sheet.getCurrency().equals(getCurrentSheet().getCurrency())){
        AppLog.i("userSheetsChange", "homepagebillpresenter 本币变化了");
        getSheets();
      }
      // A new month start day matters only to the monthly cells "1" and "21", so the reset runs
      // only when one of them is shown.
      if (sheet.getBegin_of_month() != getCurrentSheet().getBegin_of_month()) {
        AppLog.i("userSheetsChange", "homepagebillpresenter 月起始日变化了");
        if (((BillDetailView) getView()).getCostLayout().getMapView().get(
            "1")!= null
            || ((BillDetailView) getView()).getCostLayout().getMapView().get(
            "21") != null) {
          resetToYear(sheet.getBegin_of_month());
        }
      }
    }
  }

  /**
   * 同步结果返回
   */

  @Override
  public void onSyncResult(RespTBase<RespSyncData> response, int status,
                           int fail) {

    // Without a delegate, the view rebuilds. With one, a null response or null payload is dropped
    // and anything else is forwarded.
    if (delegate == null) {
      ((BillDetailView) getView())
          .setBundle(((BillDetailView) getView()).initPrepare());
    } else {
      if (response == null || response.getData() == null) {
        return;
      }
      delegate.onSyncFinished(response.getData(), status, fail);
    }
  }

  /**
   * Does nothing at this level; onSyncResult forwards sync payloads to a delegate's override.
   */
  public void onSyncFinished(RespSyncData data, int status, int fail) {
  }

  /*
    Guide
    */

  protected View getAnchorView() {
    // showTipAfterLayout dereferences this, so any subclass that calls it must return a view.
    return null;
  }

  protected void showTipAfterLayout(final int type) {
    // post queues the work on the view's message queue, so the anchor has been laid out when the
    // tip is shown. Types other than the three listed show nothing.
    getAnchorView().post(new Runnable() {
      @Override public void run() {
        if (type == 32) {
          GuideTipsHelper.showCreateTravelGuide(activity, getAnchorView());
        } else if (type == 1048576) {
          GuideTipsHelper.showCreateInvestmentGuide(activity, getAnchorView());
        } else if (type == 8388608) {
          GuideTipsHelper.showAddLendMoneyGuide(activity, getAnchorView());
        }
      }
    });
  }

  @SuppressLint("StaticFieldLeak") protected void postLongClickCheck(
      final int type) {

    new AsyncTask<Void, Void, Boolean>() {

      @Override protected Boolean doInBackground(Void... voids) {

        // Counts active child books across all sheets of the current template and stops as soon as
        // the count passes 1. Example: two sheets with one child each reach 2 on the second sheet
        // and return false, so no guide. No sheets, or a single child, return true.
        int count = 0;
        List<UserSheetDb> sheet = UserSheetRepository.getInstance()
            .listByTemplate(
                PresenterController.getInstance().getSheetTempleteId());
        for (UserSheetDb s : sheet) {
          count += UserSheetChildRepository.getInstance()
              .getActiveChildren(s.getId()).size();
          if (count > 1) {
            return false;
          }
        }

        return true;
      }

      @Override protected void onPostExecute(Boolean show) {
        onCheckResult(show);
      }

      protected void onCheckResult(Boolean show) {
        // Skips when more than one child book exists or when the presenter was destroyed while the
        // query ran.
        if (!show || destroyed) {
          return;
        }
        positionRunnable = new PositionRunnable(type);
        LogManager.getLogger(tag).debug("==> Post long click task 500ms later", new Object[0]);
        // The 500 ms delay gives the list time to populate before the target row is looked up.
        handler.postDelayed(positionRunnable, 500);
      }
    }.execute();

  }

  View getPositionView(int type) {
    View view = null;
    // For this type, a missing template or an empty chart setting counts as "0" and targets row 1;
    // any other setting targets row 2. Child books read the child chart setting.
    if (type == 268435456) {
      String homeChart;
      SheetTempleteDb sheetTempleteDb =
          PresenterController.getInstance().getSheetTemplete();
      if (sheetTempleteDb == null) {
        homeChart = "0";
      } else {
        if (((BillDetailView) getView()).getBookId() > 0) {
          homeChart = sheetTempleteDb.getChild_home_chart();
        } else {
          homeChart = sheetTempleteDb.getHome_chart();
        }
        if (StringUtil.isEmpty(homeChart)) {
          homeChart = "0";
        }
      }
      if (homeChart.equals("0")) {
        view = getChartView(1);
      } else {
        view = getChartView(2);
      }
    } else if (type == 262144) {
      view = getChartView(0);
    } else if (type == 2097152) {
      view = getChartView(1);
    } else if (type == 536870912) {
      view = getChartView(1);
    }
    return view;
  }

  public void cancelPositionTask() {
    // Removes only the runnable stored in the field; one that has already started is not affected.
    if (handler != null && positionRunnable != null) {
      handler.removeCallbacks(positionRunnable);
    }
  }

  protected RecyclerView getRecyclerView() {
    // Returns null here, which makes getChartView, and so every guide lookup, return null.
    return null;
  }

  private View getChartView(int index) {

    RecyclerView recyclerView = getRecyclerView();
    View view = null;
    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
      // Rows shift down by one when advice is shown; for example, index 1 becomes position 2.
      // findViewByPosition returns null for a row that is not currently laid out.
      int pos = index;
      if (hasAdvice) {
        pos = index + 1;
      }
      view = recyclerView.getLayoutManager().findViewByPosition(pos);
    }
    return view;
  }

  @Override public void onOverlayShow(boolean show) {
    LogManager.getLogger(tag).debug("==> onOverlayShow:" + show, new Object[0]);
    // Only records the flag; checkPosition reads it when deciding whether to show a guide.
    overlayShowing = show;
  }

  /**
   * Finds the guide target, then waits for a layout pass before deciding whether to show a guide.
   * The listener removes itself after its first call, so checkPosition runs once per runnable.
   */
  public class PositionRunnable implements Runnable {

    /**
     * Holds the guide type from postLongClickCheck and selects both the target row and which guide
     * to show.
     */
    private int position;

    public PositionRunnable(int position) {
      this.position = position;
    }

    @SuppressWarnings("deprecation") @Override public void run() {

      // Stores the target in the outer field that checkPosition reads. requestLayout forces a
      // layout pass so the listener fires even when nothing else changes.
      positionView = getPositionView(position);
      if (positionView != null) {
        final View target = positionView;
        positionView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override public void onGlobalLayout() {
                // The listener is removed before checking, so later layout passes do not show the
                // guide again.
                target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                checkPosition();
              }
            });
        positionView.requestLayout();
      }
    }

    private void checkPosition() {

      final int[] loc = new int[2];
      positionView.getLocationOnScreen(loc);

      LogManager.getLogger(tag).debug("==> loc[1]:" + loc[1], new Object[0]);
      LogManager.getLogger(tag).debug(
          "==> width:" + positionView.getWidth() + ", height:" + positionView.getHeight(),
          new Object[0]);

      // 视图已在屏幕内完成测量且没有浮层显示时才展示引导
      if (loc[1] > 0 && isViewMeasured(positionView) && !overlayShowing) {

        // The first test is separate from the chain below, but the types differ, so at most one
        // guide is shown.
        if (position == 268435456) {
          GuideTipsHelper.showDeleteRecordGuide(activity, positionView);
        }

        if (position == 262144) {
          GuideTipsHelper.showLongClickDeleteGuide(activity, positionView);
        } else if (position == 2097152) {
          GuideTipsHelper.showDeleteInvestmentGuide(activity, positionView);
        } else if (position == 536870912) {
          GuideTipsHelper.showDeleteBillGuide(activity, positionView);
        }
      }
    }
  }

  private boolean isViewMeasured(View view) {
    // A width or height of zero means the view has not been measured yet, so it is treated as not
    // ready.
    return view.getWidth() != 0 && view.getHeight() != 0;
  }

}
