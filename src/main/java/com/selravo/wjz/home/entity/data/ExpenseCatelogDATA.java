/*
 * Holds the expense category card's data: the category item list, a month string, a sheet id and a
 * total cash amount, each read and written through plain accessors.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支出分类中卡片的DATA
 */
public class ExpenseCatelogDATA implements CardDATA {

    private List<ExpenseCatelogItemEntity> expense_catelog_list = new ArrayList<>();

    public List<ExpenseCatelogItemEntity> getExpense_catelog_list() {
        return expense_catelog_list;
    }

    public void setExpense_catelog_list(List<ExpenseCatelogItemEntity> expense_catelog_list) {
        // The caller's list is stored as given. Passing null replaces the initial empty list, so
        // getExpense_catelog_list then returns null.
        this.expense_catelog_list = expense_catelog_list;
    }

    private String month;

    private long user_sheet_id;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }

    private double total_cash;

}
