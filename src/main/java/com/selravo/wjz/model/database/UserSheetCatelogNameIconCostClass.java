/*
 * One entry of a per-category cost breakdown, as held in TravelSheetChildModel's lists: the
 * category's name and icon string with the amount spent on it.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * One category of a sheet with the money spent on it.
 */
public class UserSheetCatelogNameIconCostClass implements Serializable {

    private String catelog_name;
    private String catelog_icon;
    /**
     * The amount as a double; no rounding is applied here.
     */
    private double catelog_cost;

    public String getCatelog_name() {
        return catelog_name;
    }

    public void setCatelog_name(String catelog_name) {
        this.catelog_name = catelog_name;
    }

    public String getCatelog_icon() {
        return catelog_icon;
    }

    public void setCatelog_icon(String catelog_icon) {
        this.catelog_icon = catelog_icon;
    }

    public double getCatelog_cost() {
        return catelog_cost;
    }

    public void setCatelog_cost(double catelog_cost) {
        this.catelog_cost = catelog_cost;
    }
}
