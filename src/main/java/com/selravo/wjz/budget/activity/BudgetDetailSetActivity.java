/*
 * Lets the user set or change one month's budgets, both the total and the per-category amounts,
 * using a custom numeric keyboard. Intent params are passed to the injected SaveContract
 * presenter, which queries the budgets into BudgetListViewModel. The view model calls back here to
 * show or hide the keyboard, bind it to a row's EditText, toggle the save button, show toasts and
 * report that the window has closed. When the keyboard appears, the list area is shrunk and
 * scrolled so the focused row stays visible; when it hides, the area goes back to wrap content.
 * The request_code extra decides how the screen exits.
 */
package com.selravo.wjz.budget.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.binding.ActivityBudgetDetailListBinding;
import com.selravo.wjz.binding.DialogClearAllBudgetBinding;
import com.selravo.wjz.budget.core.BudgetEventTracker;
import com.selravo.wjz.budget.core.BudgetConstants;
import com.selravo.wjz.budget.core.SaveContract;
import com.selravo.wjz.budget.dialog.BindingDialog;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.viewmodel.BudgetInputViewModel;
import com.selravo.wjz.budget.viewmodel.BudgetListViewModel;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.RecyclerDividerDecoration;
import com.selravo.wjz.keyboard.CalculatorKeyboardPresenter;
import com.selravo.wjz.keyboard2.KeyboardManager;
import com.selravo.wjz.keyboard2.NumKeyboardManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.util.ToastHelper;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.util.ScreenUtils;
import com.lanrovan.wjz.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class BudgetDetailSetActivity extends BaseBindingActivity<ActivityBudgetDetailListBinding, BudgetListViewModel> implements BudgetListViewModel.BudgetDetailListView, KeyboardManager.OnKeyboardVisibilityListener {

    private Context mContext;
    private BudgetListViewModel mBudgetDetailListVM;
    /**
     * Built lazily on the first delete action and reused afterwards.
     */
    private BindingDialog<DialogClearAllBudgetBinding, BudgetListViewModel> mClearBudgetDialog;
    private ActivityBudgetDetailListBinding mBinding;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set only in updateNavigationBarStyle, so setSaveButtonEnable relies on the toolbar having
     * been styled first.
     */
    private Menu mMenu;
    private NumKeyboardManager mKeyBoardNumManager;

    private BudgetQueryParams mBudgetQueryParams;
    /**
     * Defaults to 0 when the extra is missing, which makes onWindowClosed take its
     * result-returning branch.
     */
    private int requestCode;

    @Inject
    SaveContract.Controller mBudgetSetPresenter;

    @Inject
    SaveContract.View2 mBudgetSetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getComponent().inject(this);
        mContext = this;
        overridePendingTransition(R.anim.right_in, 0);
        super.onCreate(savedInstanceState);
        mBinding = getDataBinding();
        // Registers the list view model and attaches the presenter before queryBudget, so query
        // results have somewhere to go.
        mBudgetSetView.addBudgetListListener(mBudgetDetailListVM);
        mBudgetSetView.attachPresenter(mBudgetSetPresenter);

        initBudgetParams();
        mBudgetSetPresenter.queryBudget(mBudgetQueryParams);
        initBudgetRecyclerView();

        initCustomNumberInput();
    }

    @Override
    protected void onResume() {
        super.onResume();

        BudgetEventTracker.trackSheetEvent("Budget_Setup_Page", PresenterController.getInstance().getSheetTempleteId());
    }

    private void initBudgetParams() {
        mBudgetSetPresenter.setTitle(mBudgetQueryParams.budget_time);
        mBudgetSetPresenter.setPeriodType(DateHelper.getDateFormatType(mBudgetQueryParams.budget_time));
        mBudgetSetPresenter.setUid(mBudgetQueryParams.uid);
        // The sheet id comes from PresenterController's current sheet, not from the params; only
        // the child id is taken from the intent.
        mBudgetSetPresenter.setRange(PresenterController.getInstance().getCurrentSheetId(), mBudgetQueryParams.user_sheet_child_id);
    }

    /**
     * 初始化自定义数字输入键盘
     */
    private void initCustomNumberInput(){

        mKeyBoardNumManager = new NumKeyboardManager(this);
        // The keyboard scale is set from BudgetConstants.MAX_AMOUNT.
        mKeyBoardNumManager.setScale(BudgetConstants.MAX_AMOUNT);
        CalculatorKeyboardPresenter keyboardPresenter = new CalculatorKeyboardPresenter(getContext(), mKeyBoardNumManager);

        mKeyBoardNumManager.setPresenter(keyboardPresenter);
        mKeyBoardNumManager.getPresenter().setListener(new CalculatorKeyboardPresenter.InputListener() {
            @Override
            public void onValueRejected(EditText editText, String value) {
                // Every EditText given to the keyboard is expected to carry its
                // BudgetInputViewModel as the tag; the cast depends on that.
                BudgetInputViewModel budgetInputViewModel = (BudgetInputViewModel)editText.getTag();

                try {
                    String totalStr = MoneyUtils.evaluate(value);
                    double total = Double.parseDouble(totalStr);
                    // A message appears only when the evaluated expression exceeds MAX_AMOUNT,
                    // with different wording for a category budget and the total budget; other
                    // rejected values show nothing.
                    if(total > BudgetConstants.MAX_AMOUNT){
                        if(budgetInputViewModel.isCatelog()){
                            ToastHelper.show(mContext, String.format("分类预算最大支持%.2f", BudgetConstants.MAX_AMOUNT));
                        }else {
                            ToastHelper.show(mContext, String.format("总预算最大支持%.2f", BudgetConstants.MAX_AMOUNT));
                        }
                    }
                } catch (Exception e) {
                    // If evaluation or parsing fails, for example on an incomplete expression, the
                    // exception is only printed and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTextChanged(EditText editText, String value) {

            }
        });
        mKeyBoardNumManager.setVisibilityListener(this);
    }

    @Override
    public void showInput(){
        // Guarded so that repeated requests do not call show again while the keyboard is already
        // visible.
        if(!mKeyBoardNumManager.isShowing()){
            mKeyBoardNumManager.show();
        }
    }

    @Override
    public void hideInput(){
        if(mKeyBoardNumManager.isShowing()){
            // Moves focus to the binding's focusedEditText before hiding, so the row field being
            // edited does not keep focus.
            mBinding.focusedEditText.requestFocus();
            mKeyBoardNumManager.hide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //@focus 返回键自动关闭自义定键盘
        if(keyCode == KeyEvent.KEYCODE_BACK && mKeyBoardNumManager.isShowing()){
            hideInput();
            // Returning true consumes the back press, so the first back press closes the keyboard
            // and leaves the screen open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBudgetSetView.removeBudgetListListener(mBudgetDetailListVM);
    }

    /**
     * 初始化预算列表
     */
    private void initBudgetRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        RecyclerDividerDecoration recyclerDividerDecoration = new RecyclerDividerDecoration(mContext, LinearLayoutManager.VERTICAL, mContext.getResources().getDrawable(R.drawable.bg_line_rv_item_divider));
        recyclerDividerDecoration.setHasHeader(true);
        mBinding.recyclerView.addItemDecoration(recyclerDividerDecoration);
        // The list itself never takes focus, so focus stays with the row input fields.
        mBinding.recyclerView.setFocusable(false);
        mBinding.recyclerView.setFocusableInTouchMode(false);
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag clears focus from any row input and closes the keyboard, so the
                // shrunk layout is reset before the user scrolls.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus instanceof AutoFocusEditText) {
                        currentFocus.clearFocus();
                    }
                    hideInput();
                }
            }
        });
    }

    @Override
    protected void parseIntent() {
        if(getIntent() == null) return ;

        mBudgetQueryParams =  (BudgetQueryParams)getIntent().getSerializableExtra("budget_query_params");
        requestCode = getIntent().getIntExtra("request_code", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_budget_detail_list;
    }

    @Override
    protected BudgetListViewModel initViewModel() {
        mBudgetDetailListVM = new BudgetListViewModel(this);
        return mBudgetDetailListVM;
    }

    @Override
    public void hideClearDialog() {
        if(mClearBudgetDialog != null){
            mClearBudgetDialog.dismiss();
        }
    }

    @Override
    public void applyEditText(EditText editText){
        // Clears the keyboard's pending input before pointing it at the new field, so entries from
        // the previous row do not carry over.
        mKeyBoardNumManager.resetInput();
        mKeyBoardNumManager.getPresenter().setEditText(editText);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int currentStatus) {
        if (null != mBudgetQueryParams) {
            String monthStr = DateHelper.getMonthLabel(mBudgetQueryParams.budget_time, "yyyyMM");
            if (!TextUtils.isEmpty(monthStr)) {
                controller.setTitleText(String.format(mContext.getResources().getString(R.string.title_budget_detail_set), DateHelper.removeLeadingZeros(monthStr)));
            } else {
                controller.setTitleText(mContext.getResources().getString(R.string.month_budget_setting));
            }
        } else {
            controller.setTitleText(mContext.getResources().getString(R.string.month_budget_setting));
        }

        controller.setNavigationIcon(R.drawable.ic_back_white);
        controller.addMenuItems(new int[]{R.menu.menu_budget_set});
        // Keeps the menu so the save item can later be enabled or disabled.
        mMenu = controller.getMenu();
    }

    @Override
    public boolean onItemSelectListener(int menuId) {
        switch (menuId) {
            // -1 closes the screen without saving.
            case -1:
                finish();
                break;
            case R.id.action_finish:
                // Saving only happens when validation passes; the save event below is tracked on
                // every tap, even when validation fails.
                if(mBudgetDetailListVM.validateBudget()) {
                    //@focus 手动隐藏数字键盘
                    hideInput();
                    List<UserBudgetEntity> budgetEntities = mBudgetDetailListVM.getBudgetEntities();
                    mBudgetSetPresenter.setBudgets(budgetEntities);
                }
                BudgetEventTracker.trackSheetEvent("Budget_Setup_Save", PresenterController.getInstance().getSheetTempleteId());
                break;
            case R.id.action_delete:
                if(mClearBudgetDialog == null){
                    mClearBudgetDialog = new BindingDialog.BindingDialogBuilder()
                            .setCancelable(true)
                            .setContext(mContext)
                            .setDimAmount(0.4f)
                            .setDimEnabled(true)
                            .setGravity(Gravity.TOP)
                            .setLayoutId(R.layout.dialog_clear_all_budget)
                            .setViewModel(mBudgetDetailListVM)
                            .build();
                }
                // Showing is skipped if the dialog is already open, and the keyboard is closed so
                // it does not cover the dialog.
                if(!mClearBudgetDialog.isShowing()){
                    mClearBudgetDialog.show();
                }

                //@focus 手动隐藏数字键盘
                hideInput();
                break;
            default:
                break;
        }
        // Every menu id, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public void showToast(int promptType) {
        String promptMessage = null;
        // 1 means the category budgets add up to more than MAX_AMOUNT; 2 means the total budget is
        // smaller than the sum of the category budgets.
        switch (promptType){
            case 1:
                promptMessage = String.format("分类预算总和不能超过%.2f", BudgetConstants.MAX_AMOUNT);
                break;
            case 2:
                promptMessage = String.format("账本预算不能小于各分类预算之和", BudgetConstants.MAX_AMOUNT);
                break;
        }

        ToastHelper.show(mContext, promptMessage);
    }

    @Override
    public void setSaveButtonEnable(boolean isEnable) {
        // findItem can return null if the inflated menu lacks the save item, in which case nothing
        // changes.
        MenuItem actionFinish = mMenu.findItem(R.id.action_finish);
        if(actionFinish != null) {
            actionFinish.setEnabled(isEnable);
        }
    }

    @Override
    public void onWindowClosed() {
        // For 1000 or 1003, a new detail screen is opened with the same params and RESULT_OK is
        // returned; for request 1000, BudgetDetailDisplayActivity finishes its old instance on
        // that result.
        if((requestCode == 1000 || requestCode == 1003)){
            HashMap<String,Object> extras = new HashMap<>();
            extras.put("budget_query_params", mBudgetQueryParams);
            extras.put("request_code", requestCode);
            ActivityNavigator.startActivityWithExtras(mContext, BudgetDetailDisplayActivity.class, extras);
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, R.anim.anim_empty);
        }else {
            // Every other code, including the default 0, returns RESULT_OK with the params to the
            // caller; for 1002 the detail screen then finishes itself.
            Intent data = new Intent();
            data.putExtra("budget_query_params", mBudgetQueryParams);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onExpandButtonClick(){
        @SuppressWarnings("WrongConstant")
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.budgetLayout.getLayoutParams();
        // Resets the list area to wrap content, undoing any height fixed by
        // movePoistionToFocusedItem.
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBinding.budgetLayout.setLayoutParams(layoutParams);

        BudgetEventTracker.trackSheetEvent("Budget_Setup_Unfold", PresenterController.getInstance().getSheetTempleteId());
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // The transition set in onWindowClosed's first branch replaces this right_out.
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    public void onKeyboardShow(int keyBoardHeight) {
        LogManager.getLogger(TAG).log("==> onKeyboardShow H:" + keyBoardHeight);
        // Shrinking only happens when the focused row would be covered.
        resizeParentViewParams(keyBoardHeight);
    }

    @Override
    public void onKeyboardHidden() {
        LogManager.getLogger(TAG).log("==> onKeyboardHidden");
        resetParentViewParams();
    }

    private void resizeParentViewParams(int keyBoardHeight) {
        movePoistionToFocusedItem(keyBoardHeight);
    }

    private void resetParentViewParams() {
        @SuppressWarnings("WrongConstant")
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.budgetLayout.getLayoutParams();
        // Restores wrap content once the keyboard has gone, the same reset that
        // onExpandButtonClick performs.
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBinding.budgetLayout.setLayoutParams(layoutParams);
    }

    /**
     * 将列表移动至没有被输入法挡住的位置
     */
    private void movePoistionToFocusedItem(int keyBoardHeight){
        // The focused position is looked up as an adapter position. If
        // the item is not laid out, itemView is null and nothing changes.
        int position = mBudgetDetailListVM.getFocusedIndex();
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView != null) {
            View toolbar = findViewById(R.id.appbarlayout_toolbar);

            int[] loc_array = new int[2];
            itemView.getLocationOnScreen(loc_array);
            LogManager.getLogger(TAG).log("==> loc_array:" + StringUtils.toJson(loc_array));

            // The row's bottom edge in screen coordinates is compared with the top of the
            // keyboard.
            int scroll_bottom_y = loc_array[1] + itemView.getHeight();
            int screen_height = ScreenUtils.getScreenHeight(mContext);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);

            // Example: screen 1920, keyboard 800, row bottom 1300; since 1300 > 1120 the row is
            // hidden and the list is resized.
            if (scroll_bottom_y > (screen_height - keyBoardHeight)) {
                @SuppressWarnings("WrongConstant")
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.budgetLayout.getLayoutParams();
                // Continuing the example with a 60px status bar and a 150px toolbar, the height
                // becomes 1920 - 60 - 800 - 150 = 910.
                layoutParams.height = (screen_height - statusBarHeight - keyBoardHeight - toolbar.getHeight());
                mBinding.budgetLayout.setLayoutParams(layoutParams);
                LogManager.getLogger(TAG).log("==> scroll_y:" + (screen_height - keyBoardHeight - scroll_bottom_y));
                // After shrinking, scrolls so the focused row is shown inside the smaller area.
                mBinding.recyclerView.smoothScrollToPosition(position);
            }
        }
    }

}
