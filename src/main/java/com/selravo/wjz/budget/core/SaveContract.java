package com.selravo.wjz.budget.core;

import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.budget.viewmodel.BudgetListViewModel;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;

import java.util.List;

/**
 * Wiring for saving budgets: View2 shows results, Controller is the presenter the view holds, and
 * Presenter saves and loads.
 */
public interface SaveContract {

    interface View2 extends BaseView<Controller> {
        void onSaveResponse(Response<BudgetSaveResponse> response);

        void showBillList(UserCatelogBillList result);

        void bindBudgetSet(BudgetSetViewModel viewModel);

        void bindBudgetList(BudgetListViewModel viewModel);

        void refreshBudgetList(BudgetListViewModel viewModel);

        void showBudgetDb(UserBudgetDb result);

        void refreshBudgetSet(BudgetSetViewModel viewModel);
    }

    /**
     * This is the data side, extending BaseModel2. Results come back only through the callback
     * passed to each call.
     */
    interface Presenter extends BaseModel2 {

        /**
         * Takes the request together with the full list of budget rows. The outcome arrives as one
         * Response through the callback.
         */
        void saveBudget(final BudgetSaveRequest saveRequest, final List<UserBudgetDb> allItems, final ResponseCallback callback);

        void loadSheetBillList(long userId, long sheetId, String templeteName, BillCallback callback);

        void loadCatelogBillList(long catelogId, String catelogName, BillCallback callback);
    }

    interface Controller extends PresenterContract<View2, Presenter> {

        void setBusiness(int business);

        void queryBudget(BudgetQueryParams params);

        void saveBudgets(List<UserBudgetEntity> entityList);

        void setUserTime(long userId, long time);

        void setUrl(String url);

        void setSheetId(long sheetId);

        void setTemplete(long id, String name);
    }


    /**
     * DATA is the payload type carried by the Response.
     */
    interface ResponseCallback<DATA> {
        void onResponse(Response<DATA> response);
    }

    /**
     * Both bill loads share this callback, so implementers must provide both methods.
     */
    interface BillCallback {
        void onBillList(UserCatelogBillList result);

        void onBudgetDb(UserBudgetDb result);
    }


}
