/*
 * Presenter between a budget view and a repository. The view sets the sheet range, budget id,
 * period type and title on it. The query methods forward their parameters to the repository along
 * with one shared callback, which passes each kind of result to the matching view method.
 * queryBudget is the exception: it takes the sheet and sheet-child ids from setRange rather than
 * from its argument.
 */
package com.selravo.wjz.budget.presenter;

import android.content.Context;

import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.greendao.UserBudgetDb;

public class BudgetQueryPresenter implements BudgetContract.Controller {


    private long sheetId;                   // 所属的账本Id
    private long sheetChildId;              // 对应的账本分类Id
    private long catelogId;             // 预算Id

    private int budgetType;                    // 预算周期
    private String budgetTime;               // 预算时间
    private Context context;
    private BudgetContract.View2 view;
    private BudgetContract.Presenter repository;

    /*handle repo callback*/
    private BudgetContract.Callback callback = new BudgetContract.Callback() {

        // One instance serves every repository request, so each result reaches the view method of
        // its kind whichever request produced it.
        @Override
        public void onCatelogExpenseList(UserCatelogExpenseList catelogExpenseList) {
            view.showCatelogExpenseList(catelogExpenseList);
        }

        @Override
        public void onCatelogBillList(CatelogBillListEntity catelogBillListEntity) {
            view.showCatelogBillList(catelogBillListEntity);
        }

        @Override
        public void onSheetExpenseList(SheetExpenseList sheetExpenseList) {
            view.showSheetExpenseList(sheetExpenseList);
        }

        @Override
        public void onBudgetDb(UserBudgetDb budgetDb) {
            view.showBudgetDb(budgetDb);
        }

        @Override
        public void onCatelogBudget(UserCatelogBudgetEntity catelogBudget) {
            view.showCatelogBudget(catelogBudget);
        }

    };

    public BudgetQueryPresenter(Context context, BudgetContract.View2 view, BudgetContract.Presenter repo) {

        this.context = context;
        this.view = view;
        this.repository = repo;
    }

    /**
     * Sheet and sheet-child ids come from the setRange fields, and only uid and budget_time come
     * from the argument. If setRange was never called, both ids are 0.
     */
    @Override
    public void queryBudget(BudgetQueryParams queryParams) {

        if (queryParams != null) {

            repository.loadBudgetSummary(sheetId, sheetChildId, queryParams.uid, queryParams.budget_time, callback);
        }
    }

    /**
     * Stores the range that queryBudget and the two getters use.
     */
    @Override
    public void setRange(long user_sheet_id, long user_sheet_child_id) {
        this.sheetId = user_sheet_id;
        this.sheetChildId = user_sheet_child_id;
    }

    /**
     * The stored id is only returned by getBudgetId. queryCatelog takes its own catelog_id from
     * its argument.
     */
    @Override
    public void setBudgetId(long id) {
        this.catelogId = id;
    }

    @Override
    public void setPeriodType(int type) {
        this.budgetType = type;
    }

    /**
     * The title is stored as the budget time and returned by getTitle.
     */
    @Override
    public void setTitle(String title) {
        this.budgetTime = title;
    }

    @Override
    public long getSheetId() {
        return sheetId;
    }

    @Override
    public long getSheetChildId() {
        return sheetChildId;
    }

    @Override
    public String getTitle() {
        return budgetTime;
    }

    /**
     * Every id and the time come from the argument, not from the presenter's fields.
     */
    @Override
    public void queryCatelog(CatelogQueryParams catelogQueryParams) {

        if (catelogQueryParams != null) {
            repository.loadBudgetDetail(catelogQueryParams.user_sheet_id, catelogQueryParams.user_sheet_child_id, catelogQueryParams.uid,
                    catelogQueryParams.catelog_id, catelogQueryParams.budget_time, callback);
        }
    }

    @Override
    public long getBudgetId() {
        return catelogId;
    }

    /**
     * Same arguments as refreshBudget, routed to the repository's reload method instead.
     */
    @Override
    public void reloadBudget(BudgetQueryParams budgetQueryParams) {
        if (budgetQueryParams != null) {
            repository.reloadBudgetSummary(budgetQueryParams.user_sheet_id, budgetQueryParams.user_sheet_child_id, budgetQueryParams.uid,
                    budgetQueryParams.budget_time, callback);
        }
    }

    @Override
    public void refreshBudget(BudgetQueryParams budgetQueryParams) {

        if (budgetQueryParams != null) {
            repository.refreshBudgetSummary(budgetQueryParams.user_sheet_id, budgetQueryParams.user_sheet_child_id, budgetQueryParams.uid,
                    budgetQueryParams.budget_time, callback);
        }
    }

    @Override
    public void reloadCatelog(CatelogQueryParams catelogQueryParams) {
        if (catelogQueryParams != null) {
            repository.reloadBudgetDetail(catelogQueryParams.user_sheet_id, catelogQueryParams.user_sheet_child_id, catelogQueryParams.uid,
                    catelogQueryParams.catelog_id, catelogQueryParams.budget_time, callback);
        }
    }

}
