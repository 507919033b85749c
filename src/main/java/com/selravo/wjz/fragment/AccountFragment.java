/*
 * Hosts the home bill list for the current sheet. It hands data loading to a HomepageBillPresenter
 * and reports page state to the injected mainViewAttacher. Setup runs either on first user
 * visibility or after a restore; both paths read the arguments through setBundle, attach the
 * presenter and load the sheets. setTime later clears the selected child sheet when the sheet
 * template changes. homeShowType decides which tip and overlay appear and which MainViewEnterEvent
 * type is posted, while firstEnterPending lets the entry event fire at most once per instance. The
 * toolbar and menus change for a sheet, a travel child, an investment child or the new-bill page.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.travel.TravelShareActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.budget.core.BudgetEventTracker;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.home.HomepageBillPresenter;
import com.selravo.wjz.mvp.view.BillDetailView;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.PopupMenu;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.LayoutUtils;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Named;

public class AccountFragment extends BaseFragment implements BillDetailView {
    private static final String TAG = AccountFragment.class.getSimpleName();
    /**
     * Filled by the component injection in onCreate, so it must not be touched before onCreate;
     * onDestroy resets it.
     */
    @Inject
    @Named("main_view_attach")
    OpPresenterView mainViewAttacher;
    /**
     * Creation timestamp; onResume logs the elapsed time once and then sets this to 0, so 0 means
     * the timing was already logged.
     */
    private long createTime = System.currentTimeMillis();
    private HomepageBillPresenter presenter;
    boolean enabled = true; //标注是否可以更改导航栏
    private BillQueryReq billQueryReq;      //查询条件的传递对象,用于账单查询
    /**
     * Read from the "need_expense_when_long_click" argument in setBundle and returned as-is by
     * isLoaded.
     */
    private boolean needExpenseOnLongClick;
    /**
     * Page index set through setPageIndex; setTime resets it to 0.
     */
    private int position;
    private TravelSheetChildModel travelSheetChild;
    private InvestmentCostIncomeClass investmentCostIncome;
    /**
     * Id of the selected travel or investment child, or 0 when none is selected. getBookId returns
     * it, and reportHomePage only tracks when it is 0.
     */
    private long sheetChildId;
    private AccountFragment.HeadResetListener headResetListener;
    private LayoutCostIncome costIncomeLayout;
    private boolean isFromNewBillPage;

    /**
     * Mirrors the value last passed to presenter.setHomeShow; applyHomeShow switches on it to
     * choose the tip and overlay.
     */
    private int homeShowType;
    private View createdView;
    /**
     * Starts true and is only ever cleared, so every path that posts a first-entry event checks
     * it, and the event goes out at most once.
     */
    private boolean firstEnterPending = true;
    /**
     * Set once setPresenter and getSheets have run; setQueryRange checks it before calling into
     * the presenter.
     */
    private boolean presenterInited;
    /**
     * When false, setBundle posts no entry event, setTime skips applyHomeShow, and
     * onResume/onPause leave mainViewAttacher untouched.
     */
    private boolean autoRefresh = true;
    private PopupMenu popWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any use of mainViewAttacher; the presenter is created right
        // after, bound to this view, and lives until onDestroy.
        MyApplication.getComponent().inject(this);
        presenter = new HomepageBillPresenter<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        mainViewAttacher.reset();
        billQueryReq = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept as the anchor that applyHomeShow passes to showTip and
        // showOverlay.
        createdView = super.onCreateView(inflater, container, savedInstanceState);
        return createdView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void clearRestored() {
        super.clearRestored();

        // Runs the same setup steps as onFirstUserVisible, so a restored fragment gets its
        // arguments, presenter and sheets back; onVisible calls this while the restored flag is
        // set.
        setBundle(getArguments());
        setPresenter(presenter);
        presenter.getSheets();
        presenterInited = true;
    }

    /**
     * 跨页面获取的查询对象
     */
    public void restoreBillQuery(Bundle bundle) {
        // A null bundle leaves the current query request unchanged; the key is the same one
        // setBundle reads from the arguments.
        if (bundle != null)
            billQueryReq = (BillQueryReq) bundle.getSerializable("billQueryReq");
    }

    @Override
    public void setBundle(Bundle arguments) {
        // Without arguments, or while the current sheet id is 0, every field keeps its previous
        // value and no entry event is posted.
        if (arguments == null || PresenterController.getInstance().getCurrentSheetId() == 0)
            return;
        //其他信息传递
        travelSheetChild = (TravelSheetChildModel) arguments.getSerializable("User_sheet_child_obj");
        investmentCostIncome = (InvestmentCostIncomeClass) arguments.getSerializable("User_sheet_child_invsettemt");
        billQueryReq = (BillQueryReq) arguments.getSerializable("billQueryReq");
        needExpenseOnLongClick = arguments.getBoolean("need_expense_when_long_click");
        if (travelSheetChild != null)
            sheetChildId = travelSheetChild.getSheet_child_id();
        // The investment child is assigned last, so it wins. For example, a travel child with id
        // 12 and an investment child with id 40 give sheetChildId 40.
        if (investmentCostIncome != null) {
            sheetChildId = investmentCostIncome.getUser_sheet_child_id();
        }

        // A missing "sheet_temp_home_show" value counts as type 0, which is also the only type
        // that can post an entry event here.
        int type = arguments.getInt("sheet_temp_home_show", 0);
        isFromNewBillPage = arguments.getBoolean("is_from_new_bill_page", false);
        homeShowType = type;
        presenter.setHomeShow(type);
        if (autoRefresh) {
            switch (type) {
                case 0:
                    // The event waits while the screen is locked. Inside case 0, the presenter's
                    // own home-show value picks entry type 0 or type 5.
                    if (firstEnterPending && !UserSession.getInstance().isLockScreen()) {
                        if (presenter.getHomeShow() == 0) {
                            new MainViewEnterEvent.Builder().setType(0).buildEvent().post();
                        } else {
                            new MainViewEnterEvent.Builder().setType(5).buildEvent().post();
                        }
                        firstEnterPending = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public boolean getAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** Whether the bill list is shown inside the new-bill page (the list is then editable). */
    public void setFromNewBillPage(boolean fromNewBillPage) {
        this.isFromNewBillPage = fromNewBillPage;
    }

    @Override
    public Bundle initPrepare() {
        return getArguments();

    }

    /**
     * 当前为示例账本时返回 true，selected 为 true 时给出提示
     */
    @Override
    public boolean setSelected(boolean selected) {
        // A travel or investment child flagged as example makes this return true. The toast is
        // shown only when selected is true, so callers can query without a message.
        if (travelSheetChild != null && travelSheetChild.isExample()) {
            if (selected) showToast(getString(R.string.text_is_example_new));
            return true;
        }

        if (investmentCostIncome != null && investmentCostIncome.isExample()) {
            if (selected) showToast(getString(R.string.text_is_example_new));
            return true;
        }

        return false;
    }

    @Override
    public TravelSheetChildModel getTravelSheet() {
        return this.travelSheetChild;
    }


    @Override
    public InvestmentCostIncomeClass getInvestmentCost() {
        return this.investmentCostIncome;
    }

    @Override
    public AccountFragment.HeadResetListener getAccountListener() {
        return headResetListener;
    }

    /**
     * Callback with a mood id and name. It is stored through setHeadResetListener and handed out
     * by getAccountListener.
     */
    public interface HeadResetListener {
        void onScrollViewDynamicShowHeadReset(long moodid, String moodName);
    }

    @Override
    protected void onFirstUserVisible() {
        // Same initialisation sequence as clearRestored; presenterInited is set last so
        // setQueryRange only calls into a presenter that has been attached.
        setBundle(getArguments());
        setPresenter(presenter);
        presenter.getSheets();
        presenterInited = true;
    }


    @Override
    public void setTime(long sheetTemplete) {
        // Clears the child selection first, so getBookId returns 0 and the trailing reportHomePage
        // call can track the new template.
        travelSheetChild = null;
        investmentCostIncome = null;
        sheetChildId = 0;
        position = 0;
        SheetTempleteDb sheetTempleteDb = SheetTempleteCache.getInstance().getById(sheetTemplete);
        // A template missing from the cache falls back to home-show type 0.
        int type = sheetTempleteDb != null ? sheetTempleteDb.getHome_show() : 0;
        presenter.setHomeShow(type);
        presenter.getSheets();
        homeShowType = type;
        setupMenu();
        // Passing false makes applyHomeShow update only the tip and overlay. The entry event
        // posted here is type 3 without cache for home show 0, otherwise type 6.
        if (autoRefresh && isUserVisible()) {
            applyHomeShow(false);
            if (presenter.getHomeShow() == 0) {
                new MainViewEnterEvent.Builder().setType(3).setUseCache(false).buildEvent().post();
            } else {
                new MainViewEnterEvent.Builder().setType(6).buildEvent().post();
            }
            mainViewAttacher.setTimeRange(PresenterController.getInstance().getSheetTempleteId(), getBookId());
        }
        // Runs whether or not autoRefresh is set or the page is visible.
        reportHomePage();
    }


    public void setQueryRange(long begin, long end) {
        // Only changes an existing request; when it is null, the call only stops auto scrolling.
        if (billQueryReq != null) {
            billQueryReq.setBegin(begin);
            billQueryReq.setEnd(end);
        }

        // presenterInited guarantees setPresenter has run before stopAutoScroll is called.
        if (presenter != null && presenterInited) {
            presenter.stopAutoScroll();
        }
    }

    @Override
    public LayoutCostIncome getCostLayout() {
        // The layout is created lazily on first access, so callers never receive null.
        if (costIncomeLayout == null) ensureCostIncomeLayout();
        return costIncomeLayout;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public boolean shouldSetNavigationBar() {
        return enabled;
    }

    @Override
    public long getBookId() {
        return sheetChildId;
    }

    @Override
    public BillQueryReq getQueryRequest() {
        return billQueryReq;
    }


    @Override
    public boolean isLoaded() {
        return needExpenseOnLongClick;
    }

    @Override
    public int getPageIndex() {
        return position;
    }

    @Override
    public void setPageIndex(int type) {
        this.position = type;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (createTime != 0) {
            AppLog.debug(TAG, "AccountFragment初始化耗时：" + (System.currentTimeMillis() - createTime));
            createTime = 0;
        }

        if (autoRefresh) {
            // applyHomeShow(true) may post the one-time entry event. The attacher then gets the
            // current template id and book id before onShow; onPause clears both with 0, 0.
            applyHomeShow(true);
            mainViewAttacher.setTimeRange(PresenterController.getInstance().getSheetTempleteId(), getBookId());
            mainViewAttacher.onShow();
            presenter.onPause();
        }
        reportHomePage();
    }

    private void reportHomePage() {
        // Tracking needs a selected template and no child sheet. For example, template 5 with
        // sheetChildId 0 is tracked, but template 5 with child 40 is not.
        if (PresenterController.getInstance().getSheetTempleteId() != 0 && sheetChildId == 0) {
            BudgetEventTracker.trackSheetEvent("Home_Page", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    private void applyHomeShow(boolean fromResume) {
        // Case 0 always anchors the tip, but the overlay only when the current template's
        // home_show is 0 or there is no template. Cases 1 and 2 hide the tip and show the overlay,
        // case 3 shows both, and any other value changes nothing.
        switch (homeShowType) {
            case 0:
                mainViewAttacher.showTip(createdView);
                mainViewAttacher.showOverlay(isHomeShowDefault() ? createdView : null);
                if (fromResume) {
                    if (firstEnterPending && !UserSession.getInstance().isLockScreen()) {
                        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
                        // With no current template, firstEnterPending stays true, so a later
                        // resume can still post the entry event.
                        if (sheetTempleteDb != null) {
                            if (sheetTempleteDb.getHome_show() == 0) {
                                new MainViewEnterEvent.Builder().setType(0).buildEvent().post();
                            } else {
                                new MainViewEnterEvent.Builder().setType(5).buildEvent().post();
                            }
                            firstEnterPending = false;
                        }
                    }
                }
                break;
            case 1:
            case 2:
                mainViewAttacher.showTip(null);
                mainViewAttacher.showOverlay(createdView);
                if (fromResume) {
                    if (firstEnterPending && !UserSession.getInstance().isLockScreen()) {
                        new MainViewEnterEvent.Builder().setType(6).buildEvent().post();
                        firstEnterPending = false;
                    }
                }
                break;
            case 3:
                mainViewAttacher.showTip(createdView);
                mainViewAttacher.showOverlay(createdView);
                if (fromResume) {
                    if (firstEnterPending && !UserSession.getInstance().isLockScreen()) {
                        new MainViewEnterEvent.Builder().setType(6).buildEvent().post();
                        firstEnterPending = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean isHomeShowDefault() {
        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
        return sheetTempleteDb == null || sheetTempleteDb.getHome_show() == 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoRefresh) {
            // Undoes the state onResume gave the attacher: time range 0, 0, then dismiss, and tip
            // and overlay detached.
            mainViewAttacher.setTimeRange(0, 0);
            mainViewAttacher.onDismiss();
            mainViewAttacher.showTip(null);
            mainViewAttacher.showOverlay(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onVisible() {
        // The restored flag comes from the base class; a restored fragment re-initialises here
        // instead of forwarding to the presenter.
        if (restored) {
            clearRestored();
        } else {
            if (presenter != null) presenter.onPause();
        }
    }

    @Override
    protected void onInvisible() {
        if (presenter != null) presenter.onResume();
    }

    private void ensureCostIncomeLayout() {
        if (costIncomeLayout == null) costIncomeLayout = new LayoutCostIncome(getBaseActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_type;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Type 302 replaces the cached travel child, 313 replaces the investment child, and 6
        // stops auto scrolling. Only the cached objects change here; sheetChildId keeps its value.
        if (302 == eventMessage.getType()) {
            travelSheetChild = (TravelSheetChildModel) eventMessage.getData();
        } else if (313 == eventMessage.getType()) {
            investmentCostIncome = (InvestmentCostIncomeClass) eventMessage.getData();
        } else if (6 == eventMessage.getType()) {
            presenter.stopAutoScroll();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Base getBaseActivity() {
        return activity;
    }


    @Override
    public <T extends View> T getView(int id) {
        // Looks up in the fragment's inflated root rather than in the activity.
        return rootView.findViewById(id);
    }


    public boolean isHeaderVisible() {
        // Both status queries return false until a presenter exists.
        return presenter != null ? presenter.isOverlayShowing() : false;
    }

    public boolean isFooterShown() {
        return presenter != null ? presenter.isActivityManagerOnTop() : false;
    }

    @Override
    public boolean isEditable() {
        return isFromNewBillPage;
    }

    @Override
    public void setName(String name) {
        getBaseActivity().getNavigationBar().setTitleText(name);
    }

    @Override
    public void onNavigationBarSetup(ToolbarController controller, int pageIndex) {
        controller.resetToolbar();
        //查询页面的导航和账簿导航分离
        if (getQueryRequest() == null) {
            // An empty cost map animates the app bar back to default height. Otherwise the cost
            // layout is attached with 60dp extra height, and a margin only when pageIndex is 3.
            if (getCostLayout().getMapView().size() == 0) {
                controller.animateAppBarHeight(controller.getCurrentHeight(), controller.getDefaultHeight());
            } else {
                int extraHeight = getResources().getDimensionPixelSize(R.dimen.sixty_dp);
                boolean needMargin = pageIndex == 3;
                controller.attachToAppBar(getCostLayout(), extraHeight, needMargin);
                applyHeadBackground(controller);
            }

            // The sheet name sets the title first; a travel or investment child below overrides it
            // with the child's name.
            UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
            if (sheetDb != null) {
                controller.setTitleText(sheetDb.getName());
            } else {
                controller.setTitleRes(R.string.app_name);
            }
            if (travelSheetChild != null) {
                controller.addMenuItems(new int[]{R.menu.menu_travel_child});
                controller.setTitleText(travelSheetChild.getName());
                // The modify action is hidden when the travel child belongs to another user id.
                if (travelSheetChild.getUid() != UserSession.getInstance().getUid())
                    controller.findMenuItem(R.id.action_travel_modify).setVisible(false);
            } else {
                if (investmentCostIncome != null) {
                    controller.addMenuItems(new int[]{R.menu.menu_investmentmodel_child});
                    controller.setTitleText(investmentCostIncome.getName());
                } else if (isFromNewBillPage) {
                    controller.setTitleText(getString(R.string.income_expend_bill));
                    controller.addMenuItems(new int[]{R.menu.menu_newbill_search});
                } else {
                    // Only the plain home page gets the search menu, the analysis item and the
                    // popup menu.
                    controller.addMenuItems(new int[]{R.menu.menu_search});
                    setupAnalysisItem(controller);
                    createPopWindow();
                }
            }
        }
    }

    private void applyHeadBackground(ToolbarController controller) {
        // On the new-bill page, each listed colour string picks a matching head drawable and any
        // other value falls back to the theme colour. Elsewhere, a page type of 0 leaves the
        // background untouched.
        if (isFromNewBillPage) {
            switch (PresenterController.getInstance().getBgColor()) {
                case "#ff5a5b":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_head_daily_nbp);
                    break;
                case "#f99ecf":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_head_kid_nbp);
                    break;
                case "#f9c76e":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_head_decoration_nbp);
                    break;
                case "#f4a97c":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_head_business_nbp);
                    break;
                case "#45b19e":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_head_student_nbp);
                    break;
                case "#7d95e3":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_pupple_head_nbp);
                    break;
                case "#5bbce2":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_blue_head_nbp);
                    break;
                case "#99cf9f":
                    controller.setAppBarBackgroundResource(R.drawable.ic_theme_green_head_nbp);
                    break;
                default:
                    controller.setAppBarBackgroundColor(TintHelper.getThemeColor());
                    break;
            }
        } else {
            int resId = PresenterController.getInstance().getPageType();
            if (resId != 0)
                controller.setAppBarBackgroundResource(resId);
        }
    }

    private void setupMenu() {
        // The popup is rebuilt so its items follow the new template's charts flag and sheet
        // ownership.
        createPopWindow();

        if (activity.getNavigationBar() != null) {
            setupAnalysisItem(activity.getNavigationBar());
        }
    }

    private void setupAnalysisItem(ToolbarController controller) {
        MenuItem item = controller.findMenuItem(R.id.action_analysis);
        // The item is null when the current menu does not contain the analysis action.
        if (item != null) {
            if (isChartsHidden()) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
                addAnalysisLayoutListener();
            }
        }
    }

    private void addAnalysisLayoutListener() {
        View view = getBaseActivity().findViewById(R.id.action_analysis);
        if (view == null) return;
        // One-shot listener: it removes itself after the first layout pass and posts the guide
        // check, which shows the guide only if isBillAddPageShown still holds.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.post(() -> {
                    if (isBillAddPageShown()) {
                        GuideTipsHelper.showStatsMigrateGuide(getBaseActivity(), view);
                    }
                });
                LayoutUtils.removeLayoutListener(view, this);
            }
        });
    }

    final boolean isBillAddPageShown() {
        DrawerLayout drawerLayout = (DrawerLayout) getBaseActivity().findViewById(R.id.drawerLayout);
        RelativeLayout rlInput = (RelativeLayout) getBaseActivity().findViewById(R.id.rl_input);

        // All conditions must hold: drawer present and closed, input panel present but not
        // visible, and this fragment tagged "bill_add".
        return drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.START)
                && rlInput != null && rlInput.getVisibility() != View.VISIBLE
                && TextUtils.equals(getTag(), "bill_add");
    }

    private boolean isChartsHidden() {
        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
        // A missing template counts as charts hidden.
        return sheetTempleteDb == null || sheetTempleteDb.getCharts() == 0;
    }

    private boolean isOwnSheet() {
        UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
        return sheet != null && sheet.getUid() == UserSession.getInstance().getUid();
    }

    private void createPopWindow() {
        String[] datas = getPopMenuItems();
        popWindow = new PopupMenu(getBaseActivity(), datas, popListener);
    }

    @Nullable
    private String[] getPopMenuItems() {
        // Four outcomes: charts hidden and own sheet use the no-analysis array; hidden and not
        // owned give only the bill query entry; shown and owned use the full array; shown and not
        // owned use the no_uni_master array.
        return isChartsHidden() ?
                isOwnSheet() ? getResources().getStringArray(R.array.popwindow_datalist_no_analysis) : new String[]{"账单查询"} :
                isOwnSheet() ? getResources().getStringArray(R.array.popwindow_datalist) : getResources().getStringArray(R.array.popwindow_datalist_no_uni_master);
    }

    /**
     * 搜索栏的下拉框功能的实现
     */
    PopupMenu.OnItemClickListener popListener = new PopupMenu.OnItemClickListener() {
        @Override
        public void onItemClick(String id, String text) {
            // Dismisses before handling. Items are matched by their displayed text, so a text not
            // listed here only closes the menu.
            popWindow.dismiss();
            //根据item的文字进行对应的响应。
            switch (text) {
                case "账单查询":
                    EventLogger.logEvent("QueryBillEntrance_Click");
                    ActivityNavigator.startActivity(activity, BillSearchActivity.class);
                    break;
                case "联手记账":
                    // Guests get the registration prompt instead of the shared-bookkeeping screen.
                    if (UserSession.getInstance().isLoggedIn()) {
                        getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                                .putExtra("fragment_type", 3)
                                .putExtra("is_show_back_menu", true));
                    } else {
                        presenter.showRegistGuest();
                    }
                    break;
                case "账本设置":
                    if (UserSession.getInstance().isLoggedIn()) {
                        openEditSheet();
                    } else {
                        presenter.showRegistGuest();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onItemSelectListener(int id) {
        switch (id) {
            case R.id.action_search:
                // The popup is null until createPopWindow has run; the tap is still reported as
                // handled.
                if (popWindow != null)
                    popWindow.showAnchoredTo(getBaseActivity().findViewById(R.id.action_search));
                return true;
            case R.id.action_newbill_search:
                ActivityNavigator.startActivity(getBaseActivity(), BillSearchActivity.class);
                return true;
            case R.id.action_travel_share:
                // Example children only get the toast, so share and modify screens never open for
                // them.
                if (travelSheetChild != null && travelSheetChild.isExample()) {
                    showToast(getString(R.string.text_is_example_new));
                } else {
                    shareTravelSheet();
                }
                return true;
            case R.id.action_travel_modify:
                if (travelSheetChild != null && travelSheetChild.isExample()) {
                    showToast(getString(R.string.text_is_example_new));
                } else {
                    ActivityNavigator.startActivityWithExtra(activity, TravelSheetChildAddActivity.class, "User_sheet_child_obj", travelSheetChild);
                }
                return true;
            case R.id.action_investment_modify:
                if (investmentCostIncome != null && investmentCostIncome.isExample()) {
                    showToast(getString(R.string.text_is_example_new));
                } else {
                    ActivityNavigator.startActivityWithExtra(activity, InvestmentAddModifyActivity.class, "User_sheet_child_invsettemt", investmentCostIncome);
                }
                return true;
            case R.id.action_analysis:
                if (UserSession.getInstance().isLoggedIn()) {
                    getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                            .putExtra("fragment_type", 4)
                            .putExtra("is_show_back_menu", true));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("sheet_templete_id", Long.toString(PresenterController.getInstance().getSheetTempleteId()));
                    EventLogger.logEventWithParams("ChartEntrance_Click", params);
                } else {
                    presenter.showRegistGuest();
                }
                // Unlike the other cases, this falls through to the base handler, whose result is
                // returned.
                break;
        }
        return super.onItemSelectListener(id);
    }

    private void openEditSheet() {
        // The sheet comes from the presenter rather than from PresenterController.
        UserSheetDb userSheetDb = presenter.getCurrentSheet();
        Intent intent = new Intent(getContext(), EditSheetActivity.class);
        intent.putExtra("user_sheet", userSheetDb);
        getContext().startActivity(intent);
    }

    private void shareTravelSheet() {
        // A missing travel child does nothing.
        if (travelSheetChild != null) {
            ActivityNavigator.startActivityWithExtra(activity, TravelShareActivity.class, "User_sheet_child_obj", travelSheetChild);
        }
    }

    public void onSheetRefresh() {
        // The null check lets this be called before onCreate without failing.
        if (presenter != null) {
            presenter.getSheets();
        }
    }

    public void setHeadResetListener(AccountFragment.HeadResetListener headResetListener) {
        this.headResetListener = headResetListener;
    }

}
