/*
 * A category name and its total, from which ExpenseCategoryViewModel fills the row name, the
 * amount text and the pie slice.
 */
package com.selravo.wjz.home.entity;

/**
 * The amount spent in one category.
 */
public class ExpenseCatelogItemEntity {
    private String catelog_name;
    private double total_cash;

    public String getCatelog_name() {
        return catelog_name;
    }

    public void setCatelog_name(String catelog_name) {
        this.catelog_name = catelog_name;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }
}
