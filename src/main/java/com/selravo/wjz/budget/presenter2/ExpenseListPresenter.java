/*
 * Routes budget-screen data from a BudgetContract controller to the view models that registered
 * for it, acting as the contract's view side. It keeps three single slots: a catalog expense view
 * model, a bill list view model and a budget header view model. Each add method replaces its slot,
 * and each remove method clears it only when passed the same instance. Expense-list data, sheet
 * expense data and the stored budget record all reach the expense view model, through bind,
 * bindSheet and bindOpenNew. Each show method drops its data when the target slot is empty.
 */
package com.selravo.wjz.budget.presenter2;

import android.content.Context;

import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.viewmodel.BudgetHeaderViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogExpenseViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.PresenterContract;

public class ExpenseListPresenter implements BudgetContract.View2 {

    private Context context;

    private BudgetContract.Controller view;
    private CatelogExpenseViewModel expenseListListener;
    private CatelogBillListViewModel billListListener;
    private BudgetHeaderViewModel budgetListener;

    public ExpenseListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachPresenter(BudgetContract.Controller controller) {
        setView(controller);
    }

    @Override
    public void onToastShow(CharSequence text) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setView(BudgetContract.Controller view) {
        this.view = view;
    }

    @Override
    public void showCatelogExpenseList(UserCatelogExpenseList data) {
        if(expenseListListener != null) {
            expenseListListener.bind(data);
        }
    }

    @Override
    public void addExpenseListListener(CatelogExpenseViewModel viewModel) {
        this.expenseListListener = viewModel;
    }

    @Override
    public void removeExpenseListListener(CatelogExpenseViewModel viewModel) {
        // Identity check, so a view model that was already superseded cannot clear its
        // replacement.
        if(expenseListListener == viewModel) {
            expenseListListener = null;
        }
    }

    @Override
    public void addBillListListener(CatelogBillListViewModel viewModel) {
        this.billListListener = viewModel;
    }

    @Override
    public void removeBillListListener(CatelogBillListViewModel viewModel) {
        if(billListListener == viewModel) {
            billListListener = null;
        }
    }

    @Override
    public void showCatelogBillList(CatelogBillListEntity data) {
        if(billListListener != null) {
            billListListener.bind(data);
        }
    }

    @Override
    public void showSheetExpenseList(SheetExpenseList data) {
        if(expenseListListener != null) {
            expenseListListener.bindSheet(data);
        }
    }

    @Override
    public void showBudgetDb(UserBudgetDb data) {
        // The stored budget record goes to the expense view model through bindOpenNew, not to the
        // header view model.
        if(expenseListListener != null) {
            expenseListListener.bindOpenNew(data);
        }
    }

    @Override
    public void addBudgetListener(BudgetHeaderViewModel viewModel) {
        this.budgetListener = viewModel;
    }

    @Override
    public void removeBudgetListener(BudgetHeaderViewModel viewModel) {
        if(budgetListener == viewModel) {
            budgetListener = null;
        }
    }

    @Override
    public void showCatelogBudget(UserCatelogBudgetEntity data) {
        // Header data does not depend on the expense slot; with no header view model registered,
        // the budget entity is discarded.
        if(budgetListener != null) {
            budgetListener.bind(data);
        }
    }


}
