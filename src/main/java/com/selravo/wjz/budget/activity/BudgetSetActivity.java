/*
 * Screen for setting up a monthly budget. It reads a sheet child id and optional BudgetQueryParams
 * from the intent, hands them to the injected SaveContract presenter, and registers its
 * BudgetSetViewModel as a listener on the injected view. The title follows budget_time: a past
 * month shows that month's name, and other months show the default setting title. Clicking set
 * opens BudgetDetailSetActivity for a result, with the current month as budget_time. A toolbar
 * menu item's visibility is toggled through the view-model callbacks.
 */
package com.selravo.wjz.budget.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.binding.ActivityBudgetSetV2Binding;
import com.selravo.wjz.binding.OpenBudgetBinding;
import com.selravo.wjz.budget.core.BudgetEventTracker;
import com.selravo.wjz.budget.core.SaveContract;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;
import com.selravo.wjz.budget.viewmodel.ItemViewModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 预算-设置
 */

public class BudgetSetActivity extends BaseBindingActivity<ActivityBudgetSetV2Binding, BudgetSetViewModel>
        implements BudgetSetViewModel.SetCallback, BudgetSetViewModel.SetListener {
    /**
     * Child sheet id taken from the intent; it stays 0 when the extra is absent, and it is passed
     * to both setRange and setNameRange.
     */
    private long user_sheet_child_id;


    @Inject
    SaveContract.Controller mBudgetSetPresenter;
    @Inject
    SaveContract.View2 mBudgetSetView;

    private Context mContext;
    private ActivityBudgetSetV2Binding mBinding;
    private BudgetSetViewModel mBudgetSetVM;
    private ToolbarController mNavigationBar;
    private BudgetQueryParams mBudgetQueryParams;
    private ItemViewModel menuItemVM;

    /**
     * Set by onBudgetSetButtonShow. While true, the introduce-page event is logged on each resume.
     */
    private boolean budget_set_show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because the presenter and view fields are used a few lines
        // below.
        MyApplication.getComponent().inject(this);
        mContext = this;
        super.onCreate(savedInstanceState);
        mBinding = getDataBinding();

        setRoundBackground(mBinding.setButton);

        // Paired with removeBudgetListener in onDestroy. The view model read here is only assigned
        // in initViewModel, which this class never calls itself.
        mBudgetSetView.addBudgetListener(mBudgetSetVM);

        initBudgetParams();

        String currentMonthKey = DateHelper.getBillMonthKey(System.currentTimeMillis());
        // The name range always uses the current month key, whatever budget_time the intent
        // carried.
        mBudgetSetPresenter.setNameRange(user_sheet_child_id, currentMonthKey);

        parseBudgetParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logCurrentPageShowEvent();
    }

    /**
     * 统计上报页面显示
     */
    private void logCurrentPageShowEvent() {
        // Runs from onResume and whenever the set button becomes shown, so the event can fire more
        // than once per visit.
        if (budget_set_show) {
            BudgetEventTracker.trackSheetEvent("Budget_Introduce_Page", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    private void parseBudgetParams() {
        // With no query params the toolbar title is left unchanged and the hint flag is not
        // touched.
        if (mBudgetQueryParams != null) {
            String budget_time = mBudgetQueryParams.budget_time;
            if (TextUtils.isEmpty(budget_time)) {
                mNavigationBar.setTitleRes(R.string.month_budget_setting);

                mBudgetSetVM.setShowHint(false);
            } else {
                // Month end for budget_time in yyyyMM form. Only a month that has fully ended
                // counts as historical.
                long time = DateHelper.getCurrentMonthEndMillis(budget_time, "yyyyMM");
                long currentTime = System.currentTimeMillis();
                //只有是历史预算,才显示预算时间
                if (currentTime > time) {
                    // For example, 202403 becomes 03月, and leading zeros are stripped before the
                    // text goes into the month-budget title format.
                    String titleMonth = DateHelper.convertDatePattern(budget_time, "yyyyMM", "MM月");
                    String tempTitle = DateHelper.removeLeadingZeros(titleMonth);
                    mNavigationBar.setTitleText(mContext.getResources().getString(R.string.format_month_budget, tempTitle));
                    mBudgetSetVM.setShowHint(true);
                } else {
                    // The current month or a later one uses the plain title with the hint hidden,
                    // the same as an empty budget_time.
                    mNavigationBar.setTitleRes(R.string.month_budget_setting);
                    mBudgetSetVM.setShowHint(false);
                }
            }

        }
    }

    private void initBudgetParams() {
        // Title, period type and uid are only pushed when params exist. setRange below runs in
        // every case.
        if (mBudgetQueryParams != null) {
            mBudgetSetPresenter.setTitle(mBudgetQueryParams.budget_time);
            mBudgetSetPresenter.setPeriodType(DateHelper.getDateFormatType(mBudgetQueryParams.budget_time));
            mBudgetSetPresenter.setUid(mBudgetQueryParams.uid);
        }
        mBudgetSetPresenter.setRange(PresenterController.getInstance().getCurrentSheetId(), user_sheet_child_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBudgetSetView.removeBudgetListener(mBudgetSetVM);
    }

    @Override
    protected void parseIntent() {
        if (this.getIntent() != null) {
            // The extra key names must match what the launching screen puts in the intent.
            user_sheet_child_id = this.getIntent().getLongExtra("User_sheet_child_id", 0L);
            mBudgetQueryParams = (BudgetQueryParams) this.getIntent().getSerializableExtra("budget_query_params");
            LogManager.getLogger(TAG).log("==> BudgetQueryParams:" + (mBudgetQueryParams == null ? null : mBudgetQueryParams.toString()));
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_budget_set_v2;
    }

    @Override
    protected com.selravo.wjz.budget.viewmodel.BudgetSetViewModel initViewModel() {
        // The activity acts as both SetCallback and SetListener for the view model.
        mBudgetSetVM = new com.selravo.wjz.budget.viewmodel.BudgetSetViewModel(this);
        mBudgetSetVM.setListener(this);
        return mBudgetSetVM;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int styleIndex) {
        // Kept because parseBudgetParams dereferences it, so this call must happen before onCreate
        // reaches that step.
        this.mNavigationBar = navigationBar;
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.addEndView(createCustomMenuView());
    }

    private View createCustomMenuView() {
        OpenBudgetBinding menuBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_open_budget, null, false);
        // The menu item starts disabled. Its visibility is driven by onBudgetSetMenuClick and
        // onBudgetOnChanged.
        menuItemVM = new ItemViewModel(mBudgetSetVM);
        menuItemVM.enabled.set(false);
        menuItemVM.setText(mContext.getResources().getString(R.string.label_open_budget));

        menuBinding.setBudget(menuItemVM);

        ViewGroup.LayoutParams layoutParams = menuBinding.tvBudget.getLayoutParams();
        // Keeps the inflated margins when there are any. Otherwise it falls back to a right margin
        // of dp_20.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            menuBinding.tvBudget.setLayoutParams(generateLayoutParams(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        } else {
            menuBinding.tvBudget.setLayoutParams(generateLayoutParams(0, 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_20), 0));
        }
        return menuBinding.tvBudget;
    }

    @Override
    public void onBudgetSetClick() {
        HashMap<String, Object> extras = new HashMap<>();

        // Builds a fresh params object from the intent's params so that changing budget_time does
        // not alter mBudgetQueryParams.
        BudgetQueryParams queryParams = new BudgetQueryParams();
        queryParams.applyBudgetQueryParams(mBudgetQueryParams);
        queryParams.budget_time = DateHelper.getBillMonthKey(System.currentTimeMillis());

        extras.put("budget_query_params", queryParams);
        // The same request code 1003 goes both in the extras and in the for-result request.
        extras.put("request_code", 1003);
        ActivityNavigator.startActivityForResultWithExtras(this, BudgetDetailSetActivity.class, 1003, extras);

        BudgetEventTracker.trackSheetEvent("Budget_Introduce_Setup", PresenterController.getInstance().getSheetTempleteId());
    }

    @Override
    public void onBudgetSetMenuClick() {
        // Flips the current visibility; menuItemVM is assumed to exist by now.
        menuItemVM.setVisible(!menuItemVM.isVisible());
    }

    @Override
    public void onWindowClosed() {
        finish();
    }

    @Override
    public void onBudgetSetButtonShow(boolean show) {
        this.budget_set_show = show;
        logCurrentPageShowEvent();
    }

    @Override
    public boolean onItemSelectListener(int id) {
        return super.onItemSelectListener(id);
    }

    public void onBudgetOnChanged(boolean checked) {
        // menuItemVM is null until createCustomMenuView has run, so an early call is ignored.
        if (null != menuItemVM) {
            menuItemVM.setVisible(checked);
        }
    }
}
