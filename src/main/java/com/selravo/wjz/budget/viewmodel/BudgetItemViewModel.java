/*
 * Holds one budget row for data binding: its title, icon, budget total, amount spent and a
 * progress value. bind attaches itself to the entity and copies the fields from a category budget
 * entity. It also keeps the budget amount, so updateSpent can recompute progress later without the
 * entity. The two text getters read the observable total and spent values, so they reflect any
 * later updateSpent call. They format those values with string resources from the Context given to
 * the constructor.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableDouble;
import android.databinding.ObservableInt;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * budget item view
 */
public class BudgetItemViewModel extends BaseBindViewModel<UserBudgetBase> {

    /** data model */
    private UserBudgetBase budgetBase;
    /** budget entity data */
    private double budgetAmount;//预算金额

    /** bindable observable fields */
    public ObservableString title = new ObservableString();
    public ObservableInt iconRes = new ObservableInt();
    public ObservableDouble total = new ObservableDouble();
    /**
     * Percentage of the budget still left, truncated to an int; it is 0 once spending reaches or
     * passes the budget.
     */
    public ObservableInt progress = new ObservableInt();
    public ObservableDouble spent = new ObservableDouble();

    private Context context;

    public BudgetItemViewModel() {

    }

    public BudgetItemViewModel(Context context) {
        this.context = context;
    }
    /**
     * bind budget model
     * @param budgetBase budget data model
     */
    @Override
    public void bind(UserBudgetBase budgetBase){
        // The view model is attached to the entity before the null check below, so a null argument
        // attaches nothing but still clears budgetBase.
        if(budgetBase != null) {
            budgetBase.attachViewModel(this);
        }
        this.budgetBase = budgetBase;
        // Only a UserCatelogBudgetEntity fills the fields; any other UserBudgetBase is only
        // attached and stored, and the old field values stay.
        if(budgetBase == null) {
            return;
        } else if(budgetBase instanceof UserCatelogBudgetEntity) {
            UserCatelogBudgetEntity budgetEntity = (UserCatelogBudgetEntity) budgetBase;
            String catelog_name = budgetEntity.getName();
            title.setValue(catelog_name);

            String iconCode = budgetEntity.getCatelog_Icon();
            int catelog_icon = BillCatalogHelper.getCatalogIconRes(iconCode);
            iconRes.set(catelog_icon);

            total.set(budgetEntity.getBudget());
            spent.set(budgetEntity.getTotalCash());
            // Stored so updateSpent can redo the progress calculation using the same budget.
            this.budgetAmount = budgetBase.getBudget();
            double spentAmount = budgetBase.getTotalCash();
            // Example: budget 200, spent 50 gives (150 / 200 * 100) = 75; budget 300, spent 100
            // gives 66.66, truncated to 66; spent 250 gives 0.
            int progressValue = (spentAmount >= budgetAmount) ? 0 : (int)((budgetAmount - spentAmount) / budgetAmount * 100);
            this.progress.set(progressValue);
        }
    }

    public UserBudgetBase getBudget() {
        return budgetBase;
    }

    /**
     * 获取预算执行状态文本描述("超出xx")
     * @return
     */
    public String getBudgetStatusText() {
        //合计金额
        double totalValue = total.get();
        // 花费金额
        double spentValue = spent.get();

        // Stays null if any exception is thrown, for example when no Context was given through the
        // no-argument constructor.
        String budget_text = null;
        try {
            double subtraction = totalValue - spentValue;
            // Example: total 500 and spent 520.3 give -20.3, so 20.3 is shown with the over-step
            // format; a zero or positive difference uses the remaining-budget format.
            if(subtraction < 0){
                //超出
                double budget_over = MoneyUtils.round(Math.abs(subtraction),2);
                String format_budget_over_step_simple = context.getResources().getString(R.string.format_budget_over_step_simple);

                budget_text = String.format(format_budget_over_step_simple,MoneyUtils.formatAmount(MoneyUtils.toAmountString(budget_over)));
            }else{
                 String format_budget_left_simple = context.getResources().getString(R.string.format_budget_left_simple);
                budget_text = String.format(format_budget_left_simple, MoneyUtils.formatAmount(MoneyUtils.toAmountString(MoneyUtils.round(subtraction, 2))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return budget_text;
    }

    /**
     * 获取预算总额文本描述
     * @return
     */
    public String getTotalText() {
        String budgetText = null;
        try {
            // The total is rounded to two decimals and placed into the budget format; on any
            // exception the method returns null.
            double totalValue = total.get();
            double abValue = MoneyUtils.round(totalValue, 2);

            String format_budget_left_simple = context.getResources().getString(R.string.format_budget);

            budgetText = String.format(format_budget_left_simple, MoneyUtils.formatAmount(MoneyUtils.toAmountString(abValue)));
        } catch (Exception e) {

        }

        return  budgetText;
    }

    public double getSpent() {
        return spent.get();
    }

    public void updateSpent(double spentAmount) {
        this.spent.set(spentAmount);
        // Uses the same formula as bind with the stored budgetAmount; only spent and progress
        // change, and total stays as it was.
        int progress = (spentAmount >= budgetAmount) ? 0 : (int)((budgetAmount - spentAmount) / budgetAmount * 100);
        this.progress.set(progress);
    }


}
