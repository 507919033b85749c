package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * Income and expenditure totals of the bills a list query selects.
 */
public class Finance implements Serializable {

    private double income;
    private double expenditure;

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
    }
}
