/*
 * Holds the bill page head's month, income, spending and balance as ready-made text, each set and
 * read on its own with no checks or derivation.
 */
package com.selravo.wjz.newbillpage.entity;

/**
 * The month, income, spending and balance of the bill page head.
 */
public class NewBillHeadEntity {
    /**
     * All four values are strings, so formatting numbers is up to the caller.
     */
    private String month;
    private String income;
    private String cost;
    private String balance;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
