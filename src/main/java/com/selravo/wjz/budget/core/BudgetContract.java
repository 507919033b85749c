package com.selravo.wjz.budget.core;

import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.viewmodel.BudgetHeaderViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;

/**
 * Wiring for the budget screens: View2 renders, Controller is the presenter the view holds, and
 * Presenter loads data and answers through Callback.
 */
public interface BudgetContract {

    interface View2 extends BaseView<Controller> {

        void showCatelogBudget(UserCatelogBudgetEntity entity);

        void bindCatelogBillList(CatelogBillListViewModel entity);

        void showCatelogExpenseList(UserCatelogExpenseList entity);

        void refreshCatelogBillList(CatelogBillListViewModel entity);

        void showCatelogBillList(CatelogBillListEntity entity);

        void showSheetExpenseList(SheetExpenseList entity);

        void bindBudgetHeader(BudgetHeaderViewModel viewModel);

        void refreshBudgetHeader(BudgetHeaderViewModel viewModel);

        void bindCatelogExpense(com.selravo.wjz.budget.viewmodel.CatelogExpenseViewModel catelogExpenseViewModel);

        void refreshCatelogExpense(com.selravo.wjz.budget.viewmodel.CatelogExpenseViewModel catelogExpenseViewModel);

        void showBudgetDb(UserBudgetDb budgetDb);
    }

    /**
     * Despite its name this is the data side. It extends BaseModel2 and hands results back only
     * through the Callback passed to each load.
     */
    interface Presenter extends BaseModel2 {

        /**
         * This load takes a template name, while the others take a template id string.
         * loadCatelogExpenses and loadSheetExpenses take no user id.
         */
        void loadCatelogBills(long userId, long sheetId, long catelogId, long queryDate, String templeteName, Callback callback);

        void loadCatelogBudget(long userId, long sheetId, long catelogId, long queryDateTime, String templeteId, Callback callback);

        void loadCatelogExpenses(long sheetId, long catelogId, long queryDateTime, String templeteId, Callback callback);

        void loadSheetExpenses(long sheetId, long catelogId, long time, String templeteId, Callback callback);

        void loadBudgetDb(long userId, long sheetId, long catelogId, String templeteName, Callback callback);

    }

    interface Controller extends PresenterContract<View2, Presenter> {

        void queryBudget(BudgetQueryParams params);

        void queryBillList( BudgetQueryParams params);

        void queryExpenseList(BudgetQueryParams params);

        void setTime(long time);

        void setSheetCatelog(long sheetId, long catelogId);

        long getUserId();

        long getSheetId();

        long getCatelogId();

        void setBusiness(int business);

        void queryCatelog(CatelogQueryParams catelogQueryParams);

        void queryCatelogBillList(CatelogQueryParams catelogQueryParams);

        void setTitle(String title);

        String getTitle();

    }

    /**
     * One Callback type serves every load, so an implementer must provide all five methods even
     * when it issues only one load.
     */
    interface Callback {

        void onCatelogBudget(UserCatelogBudgetEntity result);

        void onCatelogBillList(CatelogBillListEntity result);

        void onCatelogExpenseList(UserCatelogExpenseList result);

        void onSheetExpenseList(SheetExpenseList result);

        void onBudgetDb(UserBudgetDb result);

    }


}
