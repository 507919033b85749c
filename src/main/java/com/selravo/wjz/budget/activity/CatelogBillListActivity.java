/*
 * Lists the bills of one category. It queries them through the injected BudgetContract presenter
 * using CatelogQueryParams from the intent, and shows them in a RecyclerView driven by
 * CatelogBillListViewModel. Clicking a bill loads it from the local BillDao and opens
 * BillDetailsActivity. BillDetailModifyEvent messages from the event bus remove or update rows and
 * mark the list as changed. When leaving, RESULT_OK is returned only if such a change happened, so
 * the caller can reload its budget display.
 */
package com.selravo.wjz.budget.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.binding.ActivityCatelogExpenseListBinding;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 按类目筛选的账单列表
 */

public class CatelogBillListActivity extends BaseBindingActivity<ActivityCatelogExpenseListBinding, CatelogBillListViewModel>
        implements CatelogBillListViewModel.Listener {

    @Inject
    BudgetContract.Controller mPresenter;
    @Inject
    BudgetContract.View2 mView;

    private ActivityCatelogExpenseListBinding mBinding;
    private CatelogBillListViewModel mCatelogBillListVM;
    private CatelogQueryParams mCatelogQueryParams;

    private Context mContext;
    /**
     * 是否需要重新加载
     * 删除或者修改账单时置为true
     */
    private boolean need_reload_budget_display = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catelog_expense_list;
    }

    @Override
    protected CatelogBillListViewModel initViewModel() {
        mCatelogBillListVM = new CatelogBillListViewModel(this);
        return mCatelogBillListVM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first because mView and mPresenter are used later in this method.
        MyApplication.getComponent().inject(this);
        mContext = this;
        super.onCreate(savedInstanceState);
        mBinding = getDataBinding();
        initRecyclerView();
        // Paired with removeBillListListener in onDestroy, so the view model only gets results
        // while the screen exists.
        mView.addBillListListener(mCatelogBillListVM);
        // The params come from parseIntent and may be null if the extra was missing.
        mPresenter.queryCatelog(mCatelogQueryParams);
    }

    private void initRecyclerView() {
        mBinding.catelogList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void parseIntent() {
        if (this.getIntent() != null) {
            mCatelogQueryParams = (CatelogQueryParams) this.getIntent().getSerializableExtra("catelog_query_params");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView.removeBillListListener(mCatelogBillListVM);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int styleIndex) {
        // Without params the title is left at its default.
        if (mCatelogQueryParams != null) {
            navigationBar.setTitleText(mCatelogQueryParams.catelog_name);
        }
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public boolean onItemSelectListener(int id) {
        // An id of -1 is handled as the back button. Every id returns true, including ones that do
        // nothing.
        if (id == -1) {
            if (need_reload_budget_display) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When bills changed, this finishes with RESULT_OK instead of the default back handling.
        if (need_reload_budget_display) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRecyclerViewDataSetChanged() {
        // Refreshes only once an adapter has been attached.
        if (mBinding.catelogList.getAdapter() != null) {
            mBinding.catelogList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBillItemClick(UserBillEntity userBill) {
        HashMap<String, Object> extras = new HashMap<>();

        long bill_id = userBill.getId();

        // The bill is reloaded from local storage by id. If it is not found, the click does
        // nothing.
        UserBillDb userBillDb = BillDao.getInstance().getBillById(bill_id);
        if (null != userBillDb) {
            UserBill userBill2Bill = new UserBill();
            userBill2Bill.assignment(userBillDb);

            com.selravo.wjz.model.view.VUserBill vUserBill = new VUserBill().assignment(userBill2Bill);
            // Opens the detail screen with operate type -1, and with Example_new set to false.
            extras.put("bill_operate_type", -1);
            extras.put("RespText2Bill", vUserBill);
            // A bill whose uid differs from the current user's uid is opened as someone else's.
            if (userBill.getUid() == UserSession.getInstance().getUid()) {
                extras.put("RespText2BillOther", false);//自己账单
            } else {
                extras.put("RespText2BillOther", true);
            }
            extras.put("Example_new", false);
            ActivityNavigator.startActivityWithExtras(this, BillDetailsActivity.class, extras);
        }
    }

    @SuppressWarnings("unused")
    public void handleImageClick(String picUrl) {
        if (StringUtil.isNotEmpty(picUrl)) {
            // Local file URLs are used as they are, and other paths are turned into image URLs
            // first.
            if (!picUrl.startsWith("file://")){
                picUrl = ImageUrlUtils.getOssImageUrl(getContext(), picUrl, 1);
            }
            ActivityNavigator.startActivityWithExtra(getContext(), PhotoBigPicActivity.class, "urlPic", picUrl);
        }
    }

    @Override
    protected boolean isApplyEventBus() {
        // Turns on event-bus registration so that onBillDetailModifyEvent receives events.
        return true;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onBillDetailModifyEvent(BillDetailModifyEvent event) {
        // Any event marks the list as changed, even one with an operate type that matches neither
        // branch below.
        need_reload_budget_display = true;
        if (event.getOperate_type() == BillDetailModifyEvent.OPERATE_TYPE_DELETE) {//deleted
            mCatelogBillListVM.removeBill(event.getUserBillEntity());
        } else if (event.getOperate_type() == BillDetailModifyEvent.OPERATE_TYPE_MODIFY) {//modify
            UserBillEntity userBillEntity = event.getUserBillEntity();
            // A modified bill flagged as reimbursed (baoxiao_had == 1) leaves the list instead of
            // being updated in place.
            if (userBillEntity.getBaoxiao_had() == 1) {//报销
                mCatelogBillListVM.removeBill(userBillEntity);
            } else {
                mCatelogBillListVM.updateBill(userBillEntity);
            }
        }
    }
}
