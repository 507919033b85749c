package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * The filter of a bill query; travels in a Bundle.
 */
public class BillQueryReq implements Serializable {
    private String type;
    private long begin;
    private long end;
    private int income;
    private int ta;
    private String search_word;
    private String catelog;
    private String labels;
    private int baoxiao_had;
    private long user_sheet_childId;
    private String currentScrllMonth;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getTa() {
        return ta;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public String getCatelog() {
        return catelog;
    }

    public void setCatelog(String catelog) {
        this.catelog = catelog;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public int getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(int baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public long getUser_sheet_childId() {
        return user_sheet_childId;
    }

    public void setUser_sheet_childId(long user_sheet_childId) {
        this.user_sheet_childId = user_sheet_childId;
    }

    public String getCurrentScrllMonth() {
        return currentScrllMonth;
    }

    public void setCurrentScrllMonth(String currentScrllMonth) {
        this.currentScrllMonth = currentScrllMonth;
    }
}
