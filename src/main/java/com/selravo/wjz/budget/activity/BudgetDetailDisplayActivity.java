/*
 * Shows one budget month's detail screen and sends the user to the screens that edit it. onCreate
 * reads a BudgetQueryParams from the intent and passes its month, id, period type and sheet range
 * to the injected presenter, then asks the presenter to query and reload the budget.
 * CatelogExpenseViewModel calls back into the ViewCallback methods for clicks, list refreshes and
 * the current window status. mWindowStatus decides which analytics event each page view or click
 * sends. Edits open BudgetDetailSetActivity, and categories open CatelogBillListActivity, each
 * with a request code. onActivityResult uses that code to either close this screen or reload it.
 */
package com.selravo.wjz.budget.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.binding.BudgetDetailDisplayBinding;
import com.selravo.wjz.binding.OpenBudgetBinding;
import com.selravo.wjz.budget.core.ActivityStack;
import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.core.BudgetEventTracker;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.viewmodel.CatelogExpenseViewModel;
import com.selravo.wjz.budget.viewmodel.ItemViewModel;
import com.selravo.wjz.budget.widget.RecyclerDividerDecoration;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.HashMap;

import javax.inject.Inject;

public class BudgetDetailDisplayActivity extends BaseBindingActivity<BudgetDetailDisplayBinding, CatelogExpenseViewModel> implements CatelogExpenseViewModel.ViewCallback {

    private Context mContext;
    private BudgetQueryParams mBudgetQueryParams;
    private BudgetDetailDisplayBinding mBinding;
    private CatelogExpenseViewModel mBudgetExpenseListVM;
    /**
     * Menu item model built in createCustomMenuView and handed out by getMenuItemVM; it stays null
     * until the toolbar has been styled.
     */
    private ItemViewModel mMenuItemVM;
    // 0: catelog detail, 1: catelog review, 2: general detail, 3: general review
    private int mWindowStatus = -1;

    @Inject
    BudgetContract.Controller mPresenter;
    @Inject
    BudgetContract.View2 mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Closes other tracked instances of this screen before registering this one, so this new
        // instance is not among those finished.
        ActivityStack.getInstance().finishActivities(BudgetDetailDisplayActivity.class);
        ActivityStack.getInstance().addActivity(this);
        // Injection happens before super.onCreate because mPresenter and mView are used right
        // after it.
        MyApplication.getComponent().inject(this);
        mContext = this;
        overridePendingTransition(R.anim.right_in, R.anim.anim_empty);
        super.onCreate(savedInstanceState);
        // The lines below use mBudgetExpenseListVM and mBudgetQueryParams, which are set only in
        // initViewModel and parseIntent, so those must already have run inside super.onCreate.
        mBinding = getDataBinding();
        // Registers the list view model with the injected view before the queries below are
        // issued; onDestroy removes the same listener.
        mView.addExpenseListListener(mBudgetExpenseListVM);

        // Presenter state must be set before queryBudget, since onCatelogItemClick later reads the
        // title, budget id and sheet ids back from the presenter.
        initPresenterParams();
        mPresenter.queryBudget(mBudgetQueryParams);
        mPresenter.reloadBudget(mBudgetQueryParams);
        initRecyclerView();

        mBinding.chartLineView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));
    }

    private void initPresenterParams() {
        mPresenter.setTitle(mBudgetQueryParams.budget_time);
        mPresenter.setBudgetId(mBudgetQueryParams.uid);
        // The period type is derived from the format of budget_time rather than passed in the
        // intent.
        mPresenter.setPeriodType(DateHelper.getDateFormatType(mBudgetQueryParams.budget_time));
        mPresenter.setRange(mBudgetQueryParams.user_sheet_id, mBudgetQueryParams.user_sheet_child_id);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mBinding.recyclerList.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list moves with its enclosing layout instead of
        // scrolling on its own.
        mBinding.recyclerList.setNestedScrollingEnabled(false);
        RecyclerDividerDecoration recyclerDividerDecoration = new RecyclerDividerDecoration(mContext, LinearLayoutManager.VERTICAL, mContext.getResources().getDrawable(R.drawable.bg_line_rv_item_divider));
        mBinding.recyclerList.addItemDecoration(recyclerDividerDecoration);
    }

    @Override
    protected void parseIntent() {
        if (getIntent() == null) return;

        // Stays null if the extra is missing; initPresenterParams dereferences it without a check,
        // so callers must always supply "budget_query_params".
        mBudgetQueryParams = (BudgetQueryParams) getIntent().getSerializableExtra("budget_query_params");
        LogManager.getLogger(TAG).log("==> BudgetQueryParams:" + (mBudgetQueryParams == null ? null : mBudgetQueryParams.toString()));
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int currentStatus) {

        // Title falls back to the generic detail label when there are no params or the "yyyyMM"
        // month label comes back empty; otherwise the label is passed through removeLeadingZeros
        // and placed into format_date_budget.
        if (null != mBudgetQueryParams) {
            String monthStr = DateHelper.getMonthLabel(mBudgetQueryParams.budget_time, "yyyyMM");
            if (!TextUtils.isEmpty(monthStr)) {
                controller.setTitleText(String.format(mContext.getResources().getString( R.string.format_date_budget), DateHelper.removeLeadingZeros(monthStr)));
            } else {
                controller.setTitleText(mContext.getResources().getString(R.string.label_budget_detail));
            }
        } else {
            controller.setTitleText(mContext.getResources().getString(R.string.label_budget_detail));
        }


        controller.setNavigationIcon(R.drawable.ic_back_white);
        // Adds the "modify budget" button as the toolbar's end view, which also creates
        // mMenuItemVM.
        controller.addEndView(createCustomMenuView());
    }

    private View createCustomMenuView(){
        OpenBudgetBinding budgetBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_open_budget, null, false);

        mMenuItemVM = new ItemViewModel(mBudgetExpenseListVM);
        mMenuItemVM.setVisible(true);
        mMenuItemVM.setText(mContext.getResources().getString(R.string.menu_name_budget_modify));
        budgetBinding.setBudget(mMenuItemVM);

        ViewGroup.LayoutParams layoutParams = budgetBinding.tvBudget.getLayoutParams();
        // Keeps the margins from the inflated layout when they exist; otherwise it uses only a
        // dp_20 right margin.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            budgetBinding.tvBudget.setLayoutParams(generateLayoutParams(marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin));
        } else {
            budgetBinding.tvBudget.setLayoutParams(generateLayoutParams(0, 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_20), 0));
        }

        return budgetBinding.tvBudget;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_budget_detail_display;
    }

    @Override
    protected CatelogExpenseViewModel initViewModel() {
        mBudgetExpenseListVM = new CatelogExpenseViewModel(this);
        return mBudgetExpenseListVM;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener added in onCreate so the injected view no longer holds this screen's
        // view model.
        mView.removeExpenseListListener(mBudgetExpenseListVM);
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onBudgetModifyMenuClick() {
        //@foucs 跳转到预算编辑窗口
        HashMap<String,Object> extras = new HashMap<>();
        extras.put("budget_query_params", mBudgetQueryParams);
        // The request code is also sent as an extra; BudgetDetailSetActivity reads it to decide
        // how it closes.
        extras.put("request_code", 1000);

        ActivityNavigator.startActivityForResultWithExtras(this,BudgetDetailSetActivity.class, 1000,extras);
        overridePendingTransition(R.anim.right_in, 0);

        // Only the detail statuses are tracked here: 0 (category detail) and 2 (general detail);
        // review statuses send no event.
        if(mWindowStatus == 0){
            BudgetEventTracker.trackSheetEvent("Budget_DetailCatelog_Adjust", PresenterController.getInstance().getSheetTempleteId());
        }else if(mWindowStatus == 2){
            BudgetEventTracker.trackSheetEvent("Budget_DetailGeneral_Adjust", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For 1000, BudgetDetailSetActivity.onWindowClosed has already opened a fresh detail
        // screen before returning RESULT_OK, so this old one closes. The (0, 0) transition
        // replaces the right_out set in finish.
        if (requestCode == 1000
                && resultCode == RESULT_OK){
            finish();
            overridePendingTransition(0, 0);
        }else if(requestCode == 1001
                && resultCode == RESULT_OK){
            //@focus 从Catelog返回，需要刷新
            mPresenter.queryBudget(mBudgetQueryParams);
            mPresenter.reloadBudget(mBudgetQueryParams);
        }else if(requestCode == 1002 && resultCode == RESULT_OK){
            //@foucs 从创建Set窗口过来，finish窗口
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCatelogItemClick(UserBudgetBase budgetBase) {
        if(null != budgetBase){
            // The cast assumes every clicked item is a category budget; a different UserBudgetBase
            // subtype would throw ClassCastException here.
            UserCatelogBudgetEntity catelogBudgetEntity = (UserCatelogBudgetEntity)budgetBase;

                // When this request returns RESULT_OK, onActivityResult queries and reloads the
                // budget.
                int requestCode = 1001;
                CatelogQueryParams queryParams = new CatelogQueryParams();
                queryParams.catelog_id = catelogBudgetEntity.getCatelog_id();
                queryParams.catelog_name = catelogBudgetEntity.getCatelog_name();
                // The values are read from the presenter rather than mBudgetQueryParams, so they
                // reflect what initPresenterParams set earlier.
                queryParams.user_sheet_id = mPresenter.getSheetId();
                queryParams.user_sheet_child_id = mPresenter.getSheetChildId();
                queryParams.budget_time = mPresenter.getTitle();
                queryParams.uid = mPresenter.getBudgetId();

                HashMap<String,Object> extras = new HashMap<>();
                extras.put("catelog_query_params", queryParams);

                ActivityNavigator.startActivityForResultWithExtras(this,CatelogBillListActivity.class, requestCode,extras);

                // Status 1 (category review) and status 0 (category detail) each have their own
                // event; general statuses send none.
                if(mWindowStatus == 1){
                    BudgetEventTracker.trackCatelogEvent("Budget_ReviewCatelog_Look", PresenterController.getInstance().getSheetTempleteId(), catelogBudgetEntity.getCatelog_id());
                }else if(mWindowStatus == 0){
                    BudgetEventTracker.trackCatelogEvent("Budget_DetailCatelog_Look", PresenterController.getInstance().getSheetTempleteId(), catelogBudgetEntity.getCatelog_id());
                }

        }
    }

    @Override
    public void onRecyclerViewDataSetChanged() {
        RecyclerView.Adapter adapter = mBinding.recyclerList.getAdapter();
        // The adapter can still be null if the view model has not bound one yet, and then the
        // change is ignored.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOpenNewButtonClick(String budget_time) {
        LogManager.getLogger(TAG).log("==> open new budget set with:" + budget_time);

        HashMap<String,Object> extras = new HashMap<>();
        BudgetQueryParams budgetQueryParams = new BudgetQueryParams();
        // Works on a copy so mBudgetQueryParams keeps its own month. For example, budget_time
        // "202301" passed in gives a copy with that month and this screen's other fields.
        budgetQueryParams.applyBudgetQueryParams(mBudgetQueryParams);
        budgetQueryParams.budget_time = budget_time;
        extras.put("budget_query_params", budgetQueryParams);
        extras.put("request_code", 1002);

        ActivityNavigator.startActivityForResultWithExtras(this,BudgetDetailSetActivity.class, 1002,extras);
        overridePendingTransition(R.anim.right_in, 0);


        // Only the review statuses 1 and 3 track the setup event.
        if(mWindowStatus == 1 ){
            BudgetEventTracker.trackSheetEvent("Budget_ReviewCatelog_Setup", PresenterController.getInstance().getSheetTempleteId());
        }else if(mWindowStatus == 3){
            BudgetEventTracker.trackSheetEvent("Budget_ReviewGeneral_Setup", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    @Override
    public void onQueryCurrentMonthBudget() {
        // Builds the current month's key from the clock and refreshes with a copy of the params,
        // again leaving mBudgetQueryParams untouched.
        String budget_time = DateHelper.getBillMonthKey(System.currentTimeMillis());
        LogManager.getLogger(TAG).log("==> current month:" + budget_time);

        BudgetQueryParams budgetQueryParams = new BudgetQueryParams();
        budgetQueryParams.applyBudgetQueryParams(mBudgetQueryParams);
        budgetQueryParams.budget_time = budget_time;
        mPresenter.refreshBudget(budgetQueryParams);
    }

    @Override
    public ItemViewModel getMenuItemVM() {
        return mMenuItemVM;
    }

    @Override
    public void onWindowStatusNotify(int status) {
        // The status set here is also reused by the click handlers and by every later onResume.
        mWindowStatus = status;
        logCurrentPageShowEvent();
    }

    private void logCurrentPageShowEvent() {
        // At the initial -1, or any value outside 0 to 3, event stays null and nothing is tracked.
        String event = null;
        switch (mWindowStatus) {
            case 0:
                event = "Budget_DetailCatelog_Page";
                break;
            case 1:
                event = "Budget_ReviewCatelog_Page";
                break;
            case 2:
                event = "Budget_DetailGeneral_Page";
                break;
            case 3:
                event = "Budget_ReviewGeneral_Page";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            BudgetEventTracker.trackSheetEvent(event, PresenterController.getInstance().getSheetTempleteId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page view events repeat on each resume, but only once a status has been reported.
        logCurrentPageShowEvent();
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void finish() {
        // Every close plays right_out unless the caller overrides it right after, as
        // onActivityResult does.
        super.finish();
        overridePendingTransition(0, R.anim.right_out);
    }

}
