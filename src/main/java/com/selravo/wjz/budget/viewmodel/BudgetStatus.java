/*
 * Holds two observable flags for the budget summary: whether the forecast part is shown (initially
 * off) and whether the amount left is shown (initially on).
 */
package com.selravo.wjz.budget.viewmodel;

import android.databinding.ObservableBoolean;

public class BudgetStatus {

    public ObservableBoolean showForecast = new ObservableBoolean(false);
    public ObservableBoolean showBudgetLeft = new ObservableBoolean(true);


    public void setShowForecast(boolean show) {

        showForecast.set(show);
    }

    public void setShowBudgetLeft(boolean show) {

        showBudgetLeft.set(show);
    }
}
