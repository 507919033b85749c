package com.selravo.wjz.budget.entity.response;

import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;

/**
 * The saved budget of a month as read back after saving.
 */
public class BudgetSaveResponse {
    public long uid;
    public long user_sheet_id;
    public long user_sheet_child_id;
    public String budget_time;
    private double sheet_total_budget;
    private int status;

    public double getSheet_total_budget() {
        return sheet_total_budget;
    }

    public void setSheet_total_budget(double sheet_total_budget) {
        this.sheet_total_budget = sheet_total_budget;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Takes the sheet, month and user of the request. */
    public BudgetSaveResponse applyRequest(BudgetSaveRequest request) {
        this.uid = request.uid;
        this.user_sheet_id = request.user_sheet_id;
        this.user_sheet_child_id = request.user_sheet_child_id;
        this.budget_time = request.budget_time;
        return this;
    }
}
