/*
 * Static setters that write a budget Controller and a budget View2 straight into a
 * BillDetailsActivity's fields, so code outside the class can fill them.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.budget.core.BudgetContract;

public final class BillDetailsFieldInjector {

    public static void setBudgetPresenter(BillDetailsActivity target, BudgetContract.Controller fieldValue) {
        target.mBudgetPresenter = fieldValue;
    }

    public static void setBudgetView(BillDetailsActivity target, BudgetContract.View2 fieldValue) {
        target.mBudgetView = fieldValue;
    }
}
