/*
 * Shows a budget header line for one category budget: bind compares the budget with the amount
 * spent and sets text and textColor for data binding. A null budget or a negative budget hides the
 * header. A budget at or above spending shows the remaining amount in the normal colour. Spending
 * above the budget shows the overspent amount in the second colour. The Context is held only to
 * read the string resources.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.Color;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.utils.MoneyUtils;
import com.lanrovan.wjz.databinding.ObservableString;

public class BudgetHeaderViewModel extends BaseBindViewModel<UserCatelogBudgetEntity> {

    /** data model */
    private UserCatelogBudgetEntity budget;

    /** bindable fields */
    public ObservableBoolean hidden = new ObservableBoolean(true);
    public ObservableString text = new ObservableString();
    /**
     * Starts at the normal colour; bind switches it between the two colours, and reset leaves it
     * as last set.
     */
    public ObservableInt textColor = new ObservableInt(Color.parseColor("#999999"));

    private Context context;

    public BudgetHeaderViewModel(Context context) {
        this.context = context;
    }

    /**
     * reset text state
     */
    public void reset() {
        // Hides the header and clears the text, but textColor keeps its last value.
        hidden.set(true);
        text.setValue(null);
    }

    /**
     * bind budget data model
     * @param budget
     */
    @Override
    public void bind(UserCatelogBudgetEntity budget) {
        this.budget = budget;
        if(budget != null) {
            double spent = budget.getTotalCash();
            double budvalue = budget.getBudget();
            // A negative budget hides the header and keeps the old text; a zero budget still
            // shows, e.g. budget 0 and spent 0 gives a remaining amount of 0.
            if(budvalue >= 0) {
                hidden.set(false);
                if(budvalue >= spent) { //剩余预算
                    // Example: budget 100 and spent 30.456 give round(69.544, 2) = 69.54.
                    double left = MoneyUtils.round(budvalue - spent, 2);
                    String text_str = MoneyUtils.toAmountString(left);
                    text.setValue(context.getResources().getString(R.string.format_budget_left, text_str));
                    textColor.set(Color.parseColor("#999999"));
                } else { //支出超支
                    // Example: budget 100 and spent 120 give |100 - 120| = 20, shown in the
                    // overspend colour.
                    double over_spend = Math.abs(budvalue - spent);
                    over_spend = MoneyUtils.round(over_spend, 2);
                    String text_str = MoneyUtils.toAmountString(over_spend);
                    text.setValue(context.getResources().getString(R.string.format_over_spend_cash, text_str));
                    textColor.set(Color.parseColor("#FF5A5B"));
                }
            } else {
                hidden.set(true);
            }
        } else {
            hidden.set(true);
            text.setValue(null);
        }
    }

}
