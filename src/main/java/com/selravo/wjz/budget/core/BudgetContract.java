/*
 * MVP contract for the budget screens. Controller holds the query range (sheet, child sheet,
 * budget id, period type and title) and issues budget and category queries. Presenter is the data
 * layer, and each of its loads answers asynchronously through one Callback method, named in that
 * load's doc comment. View2 receives the resulting entities and also takes view models as
 * listeners, each add paired with a remove.
 */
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

public interface BudgetContract {

    interface View2 extends BaseView<Controller> {

        void showCatelogBudget(UserCatelogBudgetEntity entity);

        void addBillListListener(CatelogBillListViewModel viewModel);

        void showCatelogExpenseList(UserCatelogExpenseList entity);

        void removeBillListListener(CatelogBillListViewModel viewModel);

        void showCatelogBillList(CatelogBillListEntity entity);

        void showSheetExpenseList(SheetExpenseList entity);

        void addBudgetListener(BudgetHeaderViewModel viewModel);

        void removeBudgetListener(BudgetHeaderViewModel viewModel);

        void addExpenseListListener(com.selravo.wjz.budget.viewmodel.CatelogExpenseViewModel viewModel);

        void removeExpenseListListener(com.selravo.wjz.budget.viewmodel.CatelogExpenseViewModel viewModel);

        void showBudgetDb(UserBudgetDb budgetDb);

        /** The bill editor's names for adding and removing the budget header listener. */
        default void showItemC(BudgetHeaderViewModel viewModel) {
            // Delegates straight to addBudgetListener, so an implementation only needs the add and
            // remove pair; hideItemC mirrors it with removeBudgetListener.
            addBudgetListener(viewModel);
        }

        default void hideItemC(BudgetHeaderViewModel viewModel) {
            removeBudgetListener(viewModel);
        }
    }

    /**
     * Every load takes sheetId, childId, userId and budgetTime; only the two detail loads add
     * catId to narrow the query to one category.
     */
    interface Presenter extends BaseModel2 {

        /** Category expenses against their budgets: onCatelogExpenseList. */
        void loadBudgetSummary(long sheetId, long childId, long userId, String budgetTime, Callback callback);

        /** Bills of one category in the period: onCatelogBillList. */
        void loadBudgetDetail(long sheetId, long childId, long userId, long catId, String budgetTime, Callback callback);

        /** The sheet's expenses in the period: onSheetExpenseList. */
        void reloadBudgetSummary(long sheetId, long childId, long userId, String budgetTime, Callback callback);

        /** The sheet's budget row for the period: onBudgetDb. */
        void refreshBudgetSummary(long sheetId, long childId, long userId, String budgetTime, Callback callback);

        /** One category's budget and spending: onCatelogBudget. */
        void reloadBudgetDetail(long sheetId, long childId, long userId, long catId, String budgetTime, Callback callback);
    }

    /**
     * Binds this contract's View2 and Presenter types together through PresenterContract.
     */
    interface Controller extends PresenterContract<View2, Presenter> {

        void queryBudget(BudgetQueryParams params);

        void setRange(long sheetId, long sheetChildId);

        void setBudgetId(long id);

        void setPeriodType(int type);

        void setTitle(String title);

        /**
         * Read back as the range last passed to setRange, together with getSheetChildId.
         */
        long getSheetId();

        long getSheetChildId();

        String getTitle();

        void queryCatelog(CatelogQueryParams catelogQueryParams);

        long getBudgetId();

        void reloadBudget(BudgetQueryParams params);

        void refreshBudget(BudgetQueryParams params);

        void reloadCatelog(CatelogQueryParams catelogQueryParams);
    }

    /**
     * There is one method per result type, matching the View2 show methods of the same entity
     * types.
     */
    interface Callback {

        void onCatelogBudget(UserCatelogBudgetEntity result);

        void onCatelogBillList(CatelogBillListEntity result);

        void onCatelogExpenseList(UserCatelogExpenseList result);

        void onSheetExpenseList(SheetExpenseList result);

        void onBudgetDb(UserBudgetDb result);

    }


}
