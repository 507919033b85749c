/*
 * Static helpers that put a save-contract view and presenter into the package-visible fields of a
 * BudgetSetActivity; each call overwrites the field's previous value.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.core.SaveContract;

/**
 * 注入器
 */

public final class BudgetSetInjector {
    public static void injectView(BudgetSetActivity target, SaveContract.View2 mBudgetSetView) {
        target.mBudgetSetView = mBudgetSetView;
    }

    public static void injectPresenter(BudgetSetActivity target, SaveContract.Controller mBudgetSetPresenter) {
        target.mBudgetSetPresenter = mBudgetSetPresenter;
    }
}
