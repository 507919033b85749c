/*
 * A date string and that day's amount, read by ConsumeTrendItemViewModel as the chart label and
 * value.
 */
package com.selravo.wjz.home.entity;

/**
 * The amount of one day.
 */
public class ConsumeTredItemEntity {
    private String date;
    private double date_cash;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getDate_cash() {
        return date_cash;
    }

    public void setDate_cash(double date_cash) {
        this.date_cash = date_cash;
    }
}
