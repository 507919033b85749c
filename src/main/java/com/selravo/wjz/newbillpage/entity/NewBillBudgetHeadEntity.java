/*
 * Holds the figures for the budget-mode head: a budget label and amount, a cost label and amount,
 * and an entry count. Each display method joins a label and its value into a two-line string.
 */
package com.selravo.wjz.newbillpage.entity;

import com.selravo.wjz.utils.StringUtil;

public class NewBillBudgetHeadEntity {
    private String bugetTxt;
    private String budget;
    private String costTxt;
    private String cost;
    private long count;

    public String getBugetTxt() {
        return bugetTxt;
    }

    public void setBugetTxt(String bugetTxt) {
        this.bugetTxt = bugetTxt;
    }

    public String getCostTxt() {
        return costTxt;
    }

    public void setCostTxt(String costTxt) {
        this.costTxt = costTxt;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * Drops the amount when the budget is empty or the literal "0". For example, label "Budget"
     * with budget "500" gives "Budget\n500", but with "0" it gives just "Budget".
     */
    public String getBudgetDisplay() {
        if (StringUtil.isEmpty(getBudget()) || (getBudget().equals("0"))) {
            return getBugetTxt();
        }
        return getBugetTxt() + "\n" + getBudget();
    }

    public String getCostDisplay() {
        return getCostTxt() + "\n" + getCost();
    }

    public String getCountDisplay() {
        return "笔数" + "\n" + getCount();
    }
}
