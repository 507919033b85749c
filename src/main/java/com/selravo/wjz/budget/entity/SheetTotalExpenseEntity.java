package com.selravo.wjz.budget.entity;

/**
 * The budget and the spending of a sheet in a month.
 */
public class SheetTotalExpenseEntity {
    private double amount;
    private double total_cash;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }
}
