/*
 * Hosts the bill page: it builds the view model, attaches the injected presenter and view, embeds
 * an AccountFragment and a record view, and loads the head summary. Loading takes two steps.
 * loadHeadData asks the presenter for the latest bill time, and the result comes back through the
 * view model's listener to onGetLatestBillTime, which then requests either the budget head or the
 * bill head. Scrolling in the fragment, and bus events about sheet changes, trigger these loads
 * again.
 */
package com.selravo.wjz.newbillpage.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.binding.NewBillPageBinding;
import com.selravo.wjz.budget.activity.BaseBindingActivity;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.home.event.SheetCardInvalidateEvent;
import com.selravo.wjz.logic.RecordLayoutManager;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.viewmodel.NewBillHeadViewModel;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lanrovan.wjz.common.analytics.EventLogger;

public class NewBillPageMVPActivity extends BaseBindingActivity<NewBillPageBinding, NewBillHeadViewModel>
        implements AccountFragment.HeadResetListener,
        NewBillHeadViewModel.LatestBillTimeListener {
    private RecordViewAction recordViewAction;

    private AccountFragment accountFragment;

    private NewBillPageBinding mBinding;
    private NewBillHeadViewModel newPageHeadVM;

    @Inject
    NewBillPageContract.Presenter presenter;
    @Inject
    NewBillPageContract.View2 view;

    /**
     * Overwritten by each latest-time result and by each fragment scroll reset before any load
     * reads it.
     */
    private long mMilCashTime = DateHelper.getNowMillis(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //inject data of view.
        MyApplication.getComponent().inject(this);

        // Injection runs first so presenter and view are non-null by initData. initData also needs
        // newPageHeadVM, which initViewModel must already have created.
        super.onCreate(savedInstanceState);
        initData();
        initFragment();
        initRecord();
        // Must come after initData, because the view has to hold the view model before the id
        // result reaches showId.
        loadHeadData();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillDataChanged(SheetCardInvalidateEvent event) {
        // Only these event types reload the head; any other type is ignored.
        switch (event.getEvent_type()) {
            case 1000:
            case 1001:
            case 1002:
            case 2000:
            case 2004:
                loadHeadData();
                break;
        }
    }

    private void initData() {
        mBinding = getDataBinding();
        // showBillHead and showBudgetHead write into the view model handed over next, so this
        // setup must precede any load.
        view.attachPresenter(presenter);
        //bind the view-model-data to binding.
        view.showItems(newPageHeadVM);
    }

    /**
     * Starts the two-step load. The id 0 goes to the model unchanged, and its answer arrives in
     * onGetLatestBillTime.
     */
    private void loadHeadData() {
        // step1: find and display latest bill time.
        presenter.loadId(0);
    }

    private void initRecord() {
        // The manager and the action reference each other: the action is built on the manager and
        // then set back as its record view.
        RecordLayoutManager manager = new RecordLayoutManager(getContext());
        recordViewAction = new RecordViewAction(getContext(), manager);
        manager.setRecordView(recordViewAction);
        recordViewAction.setExampleMode(false);
        recordViewAction.setPressSpeechStyle(TintHelper.getThemeDarkColor(),
                TintHelper.getThemeColor());
    }

    private void initFragment() {
        accountFragment = new AccountFragment();
        accountFragment.setAutoRefresh(false);
        // The arguments carry the sheet's home-show value and mark the fragment as hosted by this
        // page.
        accountFragment.setArguments(getBundleByHomeShow());
        accountFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.content_fragment_id, accountFragment).commit();
    }

    private boolean isDecoratonSheet() {
        // Template id 5 switches the page to budget heads and turns off scroll-driven bill head
        // reloads.
        return PresenterController.getInstance().getSheetTempleteId() == 5;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for any AccountFragment attached, not only the one from initFragment, so each one
        // gets this activity as its head-reset listener.
        if (fragment instanceof AccountFragment) {
            ((AccountFragment) fragment).setHeadResetListener(this);
        }
    }

    @Override
    public void onScrollViewDynamicShowHeadReset(long time, String monthDesc) {
        // Budget heads always use the current month, so the scroll position is ignored for that
        // template.
        if (!isDecoratonSheet()) {
            // 时间为0时以当前时间默认
            mMilCashTime = time == 0 ? DateHelper.getNowMillis(true) : time;
            presenter.loadBillHead(this, 0, mMilCashTime, DateHelper.getBillMonthKey(mMilCashTime));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the fragment's cost/income layout on every resume if it is showing.
        LayoutCostIncome costIncome = accountFragment.getCostLayout();
        if (costIncome != null && costIncome.getVisibility() == View.VISIBLE) {
            costIncome.setVisibility(View.GONE);
        }
    }

    @NonNull
    private Bundle getBundleByHomeShow() {
        Bundle bundle = new Bundle();
        bundle.putInt("sheet_temp_home_show", PresenterController.getInstance().getHomeShow());
        bundle.putBoolean("is_from_new_bill_page", true);
        return bundle;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int topNavigationBarStyle) {
        toolbar.setTitleText(getString(R.string.income_expend_bill));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.addMenuItems(new int[]{R.menu.menu_newbill_search});
    }

    @Override
    public boolean onItemSelectListener(int menuId) {
        if (menuId == R.id.action_newbill_search) {
            EventLogger.logEvent("QueryBillEntrance_Click");
            ActivityNavigator.startActivity(this, BillSearchActivity.class);
        }
        return super.onItemSelectListener(menuId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_bill_page_mvp;
    }

    @Override
    protected NewBillHeadViewModel initViewModel() {
        newPageHeadVM = new NewBillHeadViewModel();
        newPageHeadVM.setListener(this);
        return newPageHeadVM;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn;
        // Back first closes the record view if its center is visible and consumes the key;
        // otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && recordViewAction.isCenterVisible()) {
            recordViewAction.hideRecordView();
            rtn = true;
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

    @Override
    protected void onDestroy() {
        // Tells the fragment to refresh its sheet before the activity is torn down.
        if (accountFragment != null) {
            accountFragment.onSheetRefresh();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetLatestBillTime(long latestBillTime) {
        // Reached through the view model listener after showId. The time is kept so later bill
        // head loads start from the latest bill's month.
        mMilCashTime = latestBillTime;
        if (isDecoratonSheet()) {
            // The budget head uses the month of the current time, not of the latest bill time,
            // with zero start and end dates.
            long millis = DateHelper.getNowMillis(true);
            presenter.loadBudgetHead(this, 0, millis, DateHelper.getBillMonthKey(millis)
                    , 0, 0);
        } else {
            presenter.loadBillHead(this, 0, mMilCashTime, DateHelper.getBillMonthKey(mMilCashTime));
        }
    }

}
