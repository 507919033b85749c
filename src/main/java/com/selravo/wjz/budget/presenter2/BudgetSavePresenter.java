/*
 * Acts as the view side of the budget-save contract: a controller is attached through
 * attachPresenter, and its results are pushed into whichever view models are registered. It holds
 * at most one BudgetSetViewModel and one BudgetListViewModel at a time. The add methods overwrite
 * a slot, and the remove methods clear it only when given the same instance. showSaveResult turns
 * a successful save into a BudgetSaveEvent on the default EventBus, tells cards to refresh for the
 * current sheet, and then asks the registered view models to close.
 */
package com.selravo.wjz.budget.presenter2;

import android.content.Context;

import com.selravo.wjz.budget.core.SaveContract;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.budget.viewmodel.BudgetListViewModel;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.PresenterContract;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class BudgetSavePresenter implements SaveContract.View2 {

    private Context context;
    private BudgetListViewModel budgetListListener;
    private BudgetSetViewModel budgetListener;
    private SaveContract.Controller view;

    public BudgetSavePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachPresenter(SaveContract.Controller controller) {
        setView(controller);
    }

    @Override
    public void onToastShow(CharSequence text) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setView(SaveContract.Controller view) {
        this.view = view;
    }

    @Override
    public void showBudgetDb(UserBudgetDb data) {
        // Data that arrives while no set-page view model is registered is dropped, not queued.
        if(budgetListener != null) {
            budgetListener.bind(data);
        }
    }

    @Override
    public void addBudgetListener(BudgetSetViewModel viewModel) {
        this.budgetListener = viewModel;
    }

    @Override
    public void removeBudgetListener(BudgetSetViewModel viewModel) {
        // Compares by identity, so removing an instance that was already replaced leaves the newer
        // listener in place.
        if(viewModel == budgetListener) {
            budgetListener = null;
        }
    }

    @Override
    public void addBudgetListListener(BudgetListViewModel viewModel) {
        this.budgetListListener = viewModel;
    }

    @Override
    public void removeBudgetListListener(BudgetListViewModel viewModel) {
        if(viewModel == budgetListListener) {
            budgetListListener = null;
        }
    }

    @Override
    public void showBillList(UserCatelogBillList data) {
        if(budgetListListener != null) {
            budgetListListener.bind(data);
        }
    }

    @Override
    public void showSaveResult(Response<BudgetSaveResponse> result) {
        // A null or unsuccessful result does nothing: no event is posted, no card is notified and
        // no window closes.
        if(result != null && result.isSuccess()) {
            double total = result.getData().getSheet_total_budget();
            BudgetSaveEvent event = new BudgetSaveEvent();
            event.setBudgetTime(result.getData().budget_time);
            event.setTotalBudget(total);
            event.setStatus(result.getData().getStatus());
            // 发送预算保存事件
            EventBus.getDefault().post(new EventMessage(1, event));
            // 通知卡片更新预算数据
            CardEventHelper.getInstance().postEvent(2004, new SheetBudgetRecord(PresenterController.getInstance().getCurrentSheetId()));
            // 关闭当前页面
            if(budgetListListener != null) {
                // Each registered view model gets its own close call, the list model through
                // closeWindow and the set model through onWindowClose.
                budgetListListener.closeWindow();
            }
            if(budgetListener != null) {
                budgetListener.onWindowClose();
            }
        }
    }


    /**
     * Payload posted inside an EventMessage with code 1 after a successful save; it carries
     * budget_time, the sheet total budget and the status copied from the response data.
     */
    public static class BudgetSaveEvent {

        private String budgetTime;

        private double totalBudget;

        private int status;

        public String getBudgetTime() {
            return budgetTime;
        }

        public void setBudgetTime(String budgetTime) {
            this.budgetTime = budgetTime;
        }

        public double getTotalBudget() {
            return totalBudget;
        }

        public void setTotalBudget(double totalBudget) {
            this.totalBudget = totalBudget;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
