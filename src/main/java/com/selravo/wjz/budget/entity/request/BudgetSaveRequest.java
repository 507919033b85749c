package com.selravo.wjz.budget.entity.request;

/**
 * Saves the budgets of one sheet (or sub-account) for one month.
 */
public class BudgetSaveRequest {
    public long uid;
    public long user_sheet_id;
    public long user_sheet_child_id;
    public String budget_time;

    public BudgetSaveRequest(long uid, long user_sheet_id, long user_sheet_child_id, String budget_time) {
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.user_sheet_child_id = user_sheet_child_id;
        this.budget_time = budget_time;
    }
}
