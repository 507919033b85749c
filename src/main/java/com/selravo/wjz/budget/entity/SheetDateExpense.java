/*
 * Holds one point of a day-by-day spending series: a position, an amount and a date text, each
 * read and written through plain accessors.
 */
package com.selravo.wjz.budget.entity;

/**
 * The spending of a month up to and including one day.
 */
public class SheetDateExpense {
    private int index;
    private double cash;
    private String date_desc;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public String getDate_desc() {
        return date_desc;
    }

    public void setDate_desc(String date_desc) {
        this.date_desc = date_desc;
    }
}
