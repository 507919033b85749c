/*
 * Static helpers that put a save-contract view and presenter into the package-visible fields of a
 * BudgetDetailSetActivity; each call overwrites the field's previous value.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.core.SaveContract;

/**
 * 注入器
 */

public final class BudgetDetailSetInjector {
    public static void injectView(BudgetDetailSetActivity target, SaveContract.View2 mBudgetSetView) {
        target.mBudgetSetView = mBudgetSetView;
    }

    public static void injectPresenter(BudgetDetailSetActivity target, SaveContract.Controller mBudgetSetPresenter) {
        target.mBudgetSetPresenter = mBudgetSetPresenter;
    }
}
