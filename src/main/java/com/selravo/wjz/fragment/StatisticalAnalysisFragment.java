/*
 * Shows up to four statistics child fragments as tabs in the toolbar, and the chart bit mask of
 * the current sheet template decides which tabs exist. On first visibility it builds the
 * presenter, fills the tabs through initTabs, and shows the tab named by the sub_fragment_type
 * argument. Each later onVisible checks whether the theme color or the current sheet has changed,
 * and rebuilds the tabs if so. setTabsFromMask fills tabTitles and tabCount, which setupToolbar
 * uses to choose a plain title or a two- or three-button title view. Button clicks come back
 * through onClick to showFragment, which hides the current child and then shows or adds the child
 * tagged with the title.
 */
package com.selravo.wjz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.ExpenseBillActivity;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.ExpenseBillFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.MonthCompareFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.PersonAnalysisFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.UniteBillFragment;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter2.HomePageBillPresenter;
import com.selravo.wjz.mvp.view.ConfirmActionView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ActivityNavigator;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StatisticalAnalysisFragment extends BaseFragment implements View.OnClickListener, ConfirmActionView {

    /**
     * The inflated two- or three-button title view; it stays null until setupToolbar inflates one
     * for two, three or four tabs.
     */
    private LinearLayout tabContainer;

    /**
     * Theme color used for the selected tab's text; onVisible compares it with the current theme
     * color to know when to recolor.
     */
    private int tintColor;
    /**
     * Index of the selected tab, both in tabTitles and among tabContainer's children; reset to 0
     * when the sheet changes or the index falls out of range.
     */
    private int selectedIndex;
    private String selectedTab;
    /**
     * Ordered titles of the enabled tabs, rebuilt by setTabsFromMask; bindTwoTabs and
     * bindThreeTabs read its first two or three entries.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * These titles double as child fragment tags, and as compile-time constants they can serve as
     * the case labels in showFragment's switch.
     */
    private final String personTitle = "个人分析";
    private final String uniteTitle = "联手报表";
    private final String monthCompareTitle = "逐月对比";
    private final String expenseTitle = "报销统计";

    private boolean showBackMenu;
    private HomePageBillPresenter presenter;

    /**
     * Held per instance; onCreate only overwrites it when arguments are present, otherwise it
     * stays 0.
     */
    private int subFragmentType = 0;//0:个人分析1 联手报表 2 逐月对比 3 报销统计

    /**
     * Child last passed through showFragment; it is hidden before another child is shown, and
     * onInvisible is forwarded to it.
     */
    private BaseFragment currentFragment;//当前的Fragment

    /**
     * Number of enabled tabs, equal to tabTitles.size() after setTabsFromMask; setupToolbar picks
     * the title layout and menu from it.
     */
    private int tabCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            showBackMenu = getArguments().getBoolean("is_show_back_menu");
            subFragmentType = getArguments().getInt("sub_fragment_type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter must exist before initTabs, because setTabsFromMask calls
        // presenter.getCurrentSheetId when the 0x0002 bit is set.
        presenter = new HomePageBillPresenter(this);
        setPresenter(presenter);
        tintColor = TintHelper.getThemeColor();
        initTabs();
        String tab = null;
        // A subFragmentType outside 0 to 3 leaves tab null; no title then matches, so the check
        // below selects the first tab.
        switch (subFragmentType) {
            case 0:
                tab = personTitle;
                break;
            case 1:
                tab = uniteTitle;
                break;
            case 2:
                tab = monthCompareTitle;
                break;
            case 3:
                tab = expenseTitle;
                break;
        }
        // If the wanted title is not in tabTitles because its chart bit is off, the first tab is
        // selected and shown instead.
        int position = 0;
        for (String tabTitle : tabTitles) {
            if (TextUtils.equals(tabTitle, tab)) {
                selectedIndex = position;
                break;
            }
            position++;
        }
        if (!tabTitles.isEmpty() && position == tabTitles.size()) {
            tab = null;
            selectedIndex = 0;
        }
        showFragment(tab == null ? tabTitles.get(0) : tab);
        // With all four tabs and type 3 requested, the expense tab has already been shown, and
        // then the host activity finishes and ExpenseBillActivity opens.
        if (tabCount == 4 && subFragmentType == 3) {
            getActivity().finish();
            ActivityNavigator.startActivity(activity, ExpenseBillActivity.class);
        }
    }

    /**
     * Current sheet id recorded when the tabs were last built; onVisible compares it with
     * PresenterController's current id to detect a sheet switch.
     */
    private long sheetTempleteId;
    /**
     * Set by onCancel so that the next onVisible rebuilds the tabs even when the sheet has not
     * changed.
     */
    private boolean needRefresh;

    @Override
    protected void onVisible() {
        // startTime only feeds the timing written to the debug log below.
        long startTime = System.currentTimeMillis();
        boolean tabChanged = false;
        final int currentTintColor = TintHelper.getThemeColor();
        // Recolors only when the theme color has changed since the last visible pass.
        if (tintColor != currentTintColor) {
            tintColor = currentTintColor;
            refreshTabColor();
        }
        //账本发生了变化
        if (sheetTempleteId != PresenterController.getInstance().getCurrentSheetId()) {
            selectedIndex = 0;
            tabChanged = true;
        }
        // The rebuild reads the template through presenter.getSheetTempleteId (0 when there is no
        // presenter); a missing template gives mask 0, so no tabs are built and nothing is shown.
        if (needRefresh || tabChanged) {
            sheetTempleteId = PresenterController.getInstance().getCurrentSheetId();
            long bookId = presenter == null ? 0 : presenter.getSheetTempleteId();
            SheetTempleteDb sheetTemplate = SheetTempleteCache.getInstance().getTemplateById(bookId);
            setTabsFromMask(sheetTemplate == null ? 0 : sheetTemplate.getCharts());
            if(tabTitles.size() > 0) {
                // Keeps the old selection when it still fits, e.g. selectedIndex 2 with a new mask
                // that yields two tabs falls back to 0.
                if (selectedIndex >= tabTitles.size()) {
                    selectedIndex = 0;
                }
                selectedTab = tabTitles.get(selectedIndex);
                showFragment(selectedTab);
            }
            needRefresh = false;
        }
        AppLog.debug("统计分析onuservisible", "time:" + (System.currentTimeMillis() - startTime));
        // Event 315 is posted only for a sheet switch, not for a rebuild triggered by needRefresh.
        if(tabChanged){
            EventBus.getDefault().post(new EventMessage(315));
        }
    }

    @Override
    protected void onInvisible() {
        if(currentFragment != null){
            currentFragment.onInvisible();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statisticial_analysis;
    }

    /**
     * Records the current sheet id that onVisible compares against; with no current sheet,
     * tabTitles and tabCount keep their previous contents.
     */
    public void initTabs() {
        sheetTempleteId = PresenterController.getInstance().getCurrentSheetId();
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        if (userSheetDb != null) {
            long outmanId = userSheetDb.getSheet_templete_id();
            SheetTempleteDb sheetTemplate = SheetTempleteCache.getInstance().getTemplateById(outmanId);
            setTabsFromMask(sheetTemplate == null ? 0 : sheetTemplate.getCharts());
        }
    }

    /**
     * One tab gives a plain title, and two tabs use the two-button view. Three or four tabs use
     * the three-button view, so with four tabs only the first three titles get buttons, and the
     * share menu is swapped for menu_report_tag_more.
     */
    private void setupToolbar(ToolbarController toolbar) {
        if (tabCount == 1) {
            toolbar.setTitleText(getString(R.string.financial_analysis));
            toolbar.addMenuItems(new int[]{
                    R.menu.menu_share});
        } else {
            if (tabCount == 2) {
                tabContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_two_title_view, null);
                bindTwoTabs(tabContainer);
                toolbar.addMenuItems(new int[]{
                        R.menu.menu_share});
            } else if (tabCount == 3) {
                tabContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_three_title_view, null);
                bindThreeTabs(tabContainer);
                toolbar.addMenuItems(new int[]{
                        R.menu.menu_share});
            } else if (tabCount == 4) {
                tabContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_three_title_view, null);
                bindThreeTabs(tabContainer);
                toolbar.addMenuItems(new int[]{
                        R.menu.menu_report_tag_more});
            }
            if (tabContainer != null) {
                // Highlights the stored selection before the view is attached, so the bar opens on
                // the current tab.
                selectTabByIndex(selectedIndex);
                toolbar.addCenterView(tabContainer);
            }
        }
        if (showBackMenu) {
            toolbar.setNavigationIcon(R.drawable.ic_back_white);
        }
    }

    @Override
    public void onNavigationBarSetup(ToolbarController toolbar, int menuPosition) {
        // Clears the previous toolbar content and restores the default height before this fragment
        // adds its own items.
        toolbar.resetToolbar();

        toolbar.animateAppBarHeight(toolbar.getCurrentHeight(), toolbar.getDefaultHeight());

        setupToolbar(toolbar);
    }


    @Override
    public boolean onItemSelectListener(int itemId) {
        boolean result = false;
        // action_report_share has no break, so it falls into the action_notice_share case and both
        // run the same reload and tracking.
        switch (itemId) {
            case R.id.action_report_share:
                result = true;
            case R.id.action_notice_share:
                result = true;
                currentFragment.onReload();
                if(presenter != null){
                    trackEvent("ShareBill_Click");
                }
                break;
            case R.id.action_report_detail:
                result = true;
                ActivityNavigator.startActivity(activity, ExpenseBillActivity.class);
                if(presenter != null){
                    trackEvent("Repay_Click");
                }
                break;
            default:
                result = super.onItemSelectListener(itemId);
                break;
        }
        return result;
    }

    /**
     * Dereferences presenter without a check; both callers test it for null first.
     */
    private void trackEvent(String eventKey){
        Map<String, String> map = new HashMap<>();
        map.put("sheet_templete_id",Long.toString(presenter.getSheetTempleteId()));
        EventLogger.logEventWithParams(eventKey, map);
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the tab's title in bindTwoTabs or bindThreeTabs, so it also names the
        // child fragment to show.
        selectedTab = (String) v.getTag();
        showFragment(selectedTab);
        selectTab(v);
    }

    /**
     * Finds the clicked view by identity among the buttons, stores its index as selectedIndex, and
     * colors it with the tint while every other button turns white.
     */
    private void selectTab(View view) {
        if (tabContainer != null) {
            int childrenCount = tabContainer.getChildCount();
            for (int index = 0; index < childrenCount; index++) {
                TextView childView = (TextView) tabContainer.getChildAt(index);
                if (childView == view) {
                    selectedIndex = index;
                    childView.setSelected(true);
                    childView.setTextColor(tintColor);
                } else {
                    childView.setSelected(false);
                    childView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            }
        }
    }

    /**
     * Unlike selectTab, it only marks the child at index and leaves the other children's selection
     * and color unchanged.
     */
    private void selectTabByIndex(int index) {
        if (tabContainer != null) {
            int childrenCount = tabContainer.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                if (index == i) {
                    TextView childView = (TextView) tabContainer.getChildAt(i);
                    childView.setSelected(true);
                    childView.setTextColor(tintColor);
                }
            }
        }
    }

    /**
     * Looks up an existing child by its title tag; a new child is created only when none exists.
     * The previous child is hidden and its visible hint cleared first.
     */
    private void showFragment(String title) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(title);
        if(currentFragment != null){
            ft.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
        }
        if (fragment == null) {
            switch (title) {
                case personTitle:
                    currentFragment = new PersonAnalysisFragment();
                    break;
                case uniteTitle:
                    currentFragment = new UniteBillFragment();
                    break;
                case monthCompareTitle:
                    currentFragment = new MonthCompareFragment();
                    // The month-compare event is logged only when this child is first created, not
                    // when an existing one is shown again.
                    trackMonthlyCompare();
                    break;
                case expenseTitle:
                    currentFragment = new ExpenseBillFragment();
                    break;
            }
            ft.add(R.id.ll_fragment, currentFragment, title).show(currentFragment).commit();
            currentFragment.setUserVisibleHint(true);
        } else {
            ft.show(fragment).commit();
            // Reuses the child already added under this tag, so its state survives tab switches.
            currentFragment = (BaseFragment) fragment;
            currentFragment.setUserVisibleHint(true);
        }
    }

    private void trackMonthlyCompare(){
        if(presenter != null){
            Map<String, String> map = new HashMap<>();
            map.put("sheetid",Long.toString(presenter.getCurrentSheetId()));
            map.put("sheet_templete_id", Long.toString(presenter.getSheetTempleteId()));
            EventLogger.logEventWithParams("MonthlyCompare_Click", map);
        }
    }

    /**
     * Requires at least two titles; each button's text and tag are set to its title, and clicks go
     * to onClick.
     */
    public void bindTwoTabs(View v) {
        TextView leftTextView = (TextView) v.findViewById(R.id.btn_left);
        TextView rightTextView = (TextView) v.findViewById(R.id.btn_right);

        String leftTab = tabTitles.get(0);
        String rightTab = tabTitles.get(1);

        leftTextView.setText(leftTab);
        leftTextView.setTag(leftTab);

        rightTextView.setText(rightTab);
        rightTextView.setTag(rightTab);

        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    /**
     * Requires at least three titles, and binds the first three in order to the left, middle and
     * right buttons.
     */
    public void bindThreeTabs(View v) {
        TextView leftTextView = (TextView) v.findViewById(R.id.btn_left);
        TextView midTextView = (TextView) v.findViewById(R.id.btn_middle);
        TextView rightTextView = (TextView) v.findViewById(R.id.btn_right);

        String leftTab = tabTitles.get(0);
        String midTab = tabTitles.get(1);
        String rightTab = tabTitles.get(2);

        leftTextView.setText(leftTab);
        leftTextView.setTag(leftTab);
        midTextView.setText(midTab);
        midTextView.setTag(midTab);
        rightTextView.setText(rightTab);
        rightTextView.setTag(rightTab);

        leftTextView.setOnClickListener(this);
        midTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    /**
     * Only the selected button takes the new tint; unselected buttons stay white.
     */
    private void refreshTabColor() {
        if (tabContainer != null) {
            final int childrenCount = tabContainer.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                TextView childView = (TextView) tabContainer.getChildAt(i);
                if (childView.isSelected()) {
                    childView.setTextColor(tintColor);
                }
            }
        }
    }

    // each bit of the mask enables one tab
    public void setTabsFromMask(int chartsMask) {
        // Bits map in fixed order: 0x0001 person, 0x0002 unite, 0x0004 month compare, 0x0008
        // expense. For example, mask 0x000D (1+4+8) gives person, month compare and expense with
        // tabCount 3.
        tabTitles.clear();
        tabCount = 0;
        if ((chartsMask & 0X0001) == 0X0001) {
            tabTitles.add(getString(R.string.person_analysis));
            tabCount++;
        }
        // The unite tab also needs more than one entry from countPendingBySheetId; because of &&,
        // that count is only queried when the 0x0002 bit is set.
        if ((chartsMask & 0X0002) == 0X0002 && UserSheetShareManager.getInstance().countPendingBySheetId(presenter.getCurrentSheetId()) > 1) {
            tabTitles.add(getString(R.string.unite_bill_fragment));
            tabCount++;
        }

        if ((chartsMask & 0X0004) == 0X0004) {
            tabTitles.add(getString(R.string.month_compare_fragment));
            tabCount++;
        }

        if ((chartsMask & 0X0008) == 0X0008) {
            tabTitles.add(getString(R.string.expense_bill));
            tabCount++;
        }
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // Marks the tabs for a rebuild on the next onVisible.
        needRefresh = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int resId) {
        // Searches under this fragment's root view; the unchecked cast means the caller's expected
        // type must match the found view.
        return (T) getRootView().findViewById(resId);
    }
}
