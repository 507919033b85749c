package com.selravo.wjz.newbillpage.entity;

/**
 * A budget figure of the bill page head and its label.
 */
public class BudgetSetEntity {
    private String showTxt;
    private double budget;

    public String getShowTxt() {
        return showTxt;
    }

    public void setShowTxt(String showTxt) {
        this.showTxt = showTxt;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }
}
