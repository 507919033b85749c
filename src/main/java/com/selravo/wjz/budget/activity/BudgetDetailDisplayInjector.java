/*
 * Static helpers that put a presenter and a view into the package-visible fields of a
 * BudgetDetailDisplayActivity; each call overwrites the field's previous value.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.core.BudgetContract;

/**
 * 注入器
 */

public final class BudgetDetailDisplayInjector {
    public static void injectPresenter(BudgetDetailDisplayActivity target, BudgetContract.Controller mPresenter) {
        target.mPresenter = mPresenter;
    }

    public static void injectView(BudgetDetailDisplayActivity target, BudgetContract.View2 mView) {
        target.mView = mView;
    }
}
