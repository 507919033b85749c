/*
 * MVP contract for editing and saving budgets. Controller takes the budget entities, range, user
 * id, period type and title. Presenter saves through a ResponseCallback and loads bills through a
 * BillCallback. View2 shows the save response, the bill list and the budget row. BillCallback's
 * two methods match View2's showBillList and showBudgetDb.
 */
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

public interface SaveContract {

    interface View2 extends BaseView<Controller> {
        void showSaveResult(Response<BudgetSaveResponse> response);

        void showBillList(UserCatelogBillList result);

        void addBudgetListener(BudgetSetViewModel viewModel);

        void removeBudgetListener(BudgetSetViewModel viewModel);

        void addBudgetListListener(BudgetListViewModel viewModel);

        void removeBudgetListListener(BudgetListViewModel viewModel);

        void showBudgetDb(UserBudgetDb result);
    }

    interface Presenter extends BaseModel2 {

        /**
         * The save gets the request together with the full list of UserBudgetDb rows; the callback
         * is a raw ResponseCallback, so its Response data type is not checked at this call.
         */
        void saveBudget(final BudgetSaveRequest saveRequest, final List<UserBudgetDb> allItems, final ResponseCallback callback);

        void loadBill(long sheetId, long childId, String budgetTime, BillCallback callback);

        /**
         * Unlike loadBill, this load is keyed only by child id and period, with no sheet id.
         */
        void loadBillByName(long childId, String budgetTime, BillCallback callback);
    }

    interface Controller extends PresenterContract<View2, Presenter> {

        void setBudgets(List<UserBudgetEntity> entityList);

        void queryBudget(BudgetQueryParams params);

        void setRange(long sheetId, long sheetChildId);

        void setUid(long uid);

        void setPeriodType(int periodType);

        void setTitle(String title);

        /**
         * Sets a child id and period without a sheet id, matching the keys loadBillByName takes.
         */
        void setNameRange(long childId, String budgetTime);
    }


    /**
     * The type parameter is the payload type inside Response, for example BudgetSaveResponse for
     * the save result shown by View2.
     */
    interface ResponseCallback<DATA> {
        void onResponse(Response<DATA> response);
    }

    interface BillCallback {
        void onBillList(UserCatelogBillList result);

        void onBudgetDb(UserBudgetDb result);
    }


}
