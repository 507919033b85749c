/*
 * Static helpers that put a presenter and view into the package-visible fields of a
 * CatelogBillListActivity, overwriting them.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.core.BudgetContract;

/**
 * 注入器
 */

public final class CatelogBillListInjector {
    public static void injectPresenter(CatelogBillListActivity target, BudgetContract.Controller mPresenter) {
        target.mPresenter = mPresenter;
    }

    public static void injectView(CatelogBillListActivity target, BudgetContract.View2 mView) {
        target.mView = mView;
    }
}
