/*
 * Carries a category's month budget figures with its bills grouped under section headers, and
 * keeps a flat list of those headers and bills for a list to show. setSectionMap is the only place
 * the flat list is rebuilt. It walks the map in insertion order and writes each section followed
 * by its bills. Changing the map returned by getSectionMap afterwards leaves the flat list as it
 * was.
 */
package com.selravo.wjz.budget.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The budget of one category in a month with its bills grouped by day.
 */
public class CatelogBillListEntity {
    private long id;
    private String name;
    private String icon_code;
    private double budget_amount;
    private double total_cash;
    private String budget_time;
    private long user_sheet_id;
    private long user_sheet_child_id;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_code() {
        return icon_code;
    }

    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
    }

    public double getBudget_amount() {
        return budget_amount;
    }

    public void setBudget_amount(double budget_amount) {
        this.budget_amount = budget_amount;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }
    /**
     * A LinkedHashMap keeps insertion order, so sections come out in the order they were put in.
     */
    private LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap = new LinkedHashMap<>();
    /** Each section followed by its bills, in map order. */
    private List<IModelEntity> userBillList = new ArrayList<>();

    public LinkedHashMap<SectionEntity, List<UserBillEntity>> getSectionMap() {
        return sectionMap;
    }

    public void setSectionMap(LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap) {
        this.sectionMap = sectionMap;
        // A new list each time, so a list handed out earlier by getUserBillList keeps its old
        // rows.
        userBillList = new ArrayList<>();
        // A null map leaves an empty flat list.
        if (sectionMap != null) {
            for (Map.Entry<SectionEntity, List<UserBillEntity>> entry : sectionMap.entrySet()) {
                userBillList.add(entry.getKey());
                // For example, {day A: [b1, b2], day B: [b3]} gives [A, b1, b2, B, b3]; a section
                // with an empty list still appears on its own.
                userBillList.addAll(entry.getValue());
            }
        }
    }

    public List<IModelEntity> getUserBillList() {
        return userBillList;
    }
}
