/*
 * Holds a month's two day counts, spending so far, sheet budget and per-day spending points, and
 * derives a month-end forecast from the spending and the day counts.
 */
package com.selravo.wjz.budget.entity;

import java.util.List;

/**
 * The spending of a sheet in a month, day by day, against its budget.
 */
public class SheetExpenseList {
    private String budget_time;
    private int total_days;
    private int jz_days;
    private double current_total_cash;
    private double sheet_budget;
    private List<SheetDateExpense> dateExpenseList;

    public String getBudget_time() {
        return budget_time;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
    }

    public int getTotal_days() {
        return total_days;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    public int getJz_days() {
        return jz_days;
    }

    public void setJz_days(int jz_days) {
        this.jz_days = jz_days;
    }

    public double getCurrent_total_cash() {
        return current_total_cash;
    }

    public void setCurrent_total_cash(double current_total_cash) {
        this.current_total_cash = current_total_cash;
    }

    public double getSheet_budget() {
        return sheet_budget;
    }

    public void setSheet_budget(double sheet_budget) {
        this.sheet_budget = sheet_budget;
    }

    public List<SheetDateExpense> getDateExpenseList() {
        return dateExpenseList;
    }

    public void setDateExpenseList(List<SheetDateExpense> dateExpenseList) {
        this.dateExpenseList = dateExpenseList;
    }

    /** The month's spending if every day goes on like the recorded days did. */
    public double getMonthForcastExpense() {
        // Scales the spending so far by total_days / jz_days; for example, 300 over 10 days with
        // 30 in total gives 300 / 10 * 30 = 900. With jz_days at 0 the spending so far is returned
        // as it is, since the double division would give Infinity or NaN.
        return jz_days == 0 ? current_total_cash : current_total_cash / jz_days * total_days;
    }
}
