/*
 * Carries a sheet's and sub-sheet's budget list for one month together with the sheet's total
 * budget and total expense, as a plain holder of get/set pairs with no logic.
 */
package com.selravo.wjz.budget.entity;

import java.util.List;

/**
 * The category budgets of a sheet in a month with the sheet total.
 */
public class UserCatelogExpenseList {
    private long user_sheet_id;
    private long user_sheet_child_id;
    private String budget_time;
    /**
     * Null until setBudgetList is called.
     */
    private List<UserBudgetBase> budgetList;
    /**
     * Stored on its own rather than summed from budgetList.
     */
    private double sheet_total_budget;
    private double sheet_total_expense;

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public String getBudget_time() {
        return budget_time;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
    }

    public List<UserBudgetBase> getBudgetList() {
        return budgetList;
    }

    public void setBudgetList(List<UserBudgetBase> budgetList) {
        this.budgetList = budgetList;
    }

    public double getSheet_total_budget() {
        return sheet_total_budget;
    }

    public void setSheet_total_budget(double sheet_total_budget) {
        this.sheet_total_budget = sheet_total_budget;
    }

    public double getSheet_total_expense() {
        return sheet_total_expense;
    }

    public void setSheet_total_expense(double sheet_total_expense) {
        this.sheet_total_expense = sheet_total_expense;
    }
}
