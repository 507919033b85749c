/*
 * A mutable set of filter values for a bill query, with getters and setters only. Nothing here
 * checks ranges or how the values combine.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;
import java.util.List;

/**
 * The filter of a bill query; travels in a Bundle.
 */
public class BillQueryReq implements Serializable {
    private String type;
    private String reqtype;
    /**
     * begin and end are primitive longs, so an unset bound reads 0, the same as a bound set to 0.
     */
    private long begin;
    private long end;
    /**
     * days and minday have setters but no getters in this class.
     */
    private int days;
    private String minday;
    /**
     * Boxed, so null can mean not set. setIncome takes an Integer, so null can also be set back.
     */
    private Integer income;
    /**
     * Boxed too, but setTa takes an int, so once a value is set it cannot be returned to null
     * through the setter.
     */
    private Integer ta;
    private String search_word;
    private String catelog;
    private String labels;
    /**
     * Boxed, so it is null when unset, and setBaoxiao_had accepts null.
     */
    private Integer baoxiao_had;
    /**
     * Primitive doubles that default to 0.0. Nothing makes minAmount at most maxAmount, so a
     * caller that sets 50 and 10 gets a filter no amount can pass.
     */
    private double minAmount;
    private double maxAmount;
    private long user_sheet_childId;
    private String currentScrllMonth;
    /**
     * The list setters keep the caller's list by reference, so changing that list later changes
     * this filter. Java serialization also needs each list's class to be Serializable, as
     * ArrayList is.
     */
    private List<Long> uidlist;
    private List<Long> cateloglist;
    private List<Long> memberlist;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReqtype() {
        return reqtype;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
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

    public void setDays(int days) {
        this.days = days;
    }

    public void setMinday(String minday) {
        this.minday = minday;
    }

    public Integer getIncome() {
        return income;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public Integer getTa() {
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

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public Integer getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Integer baoxiao_had) {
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

    public List<Long> getUidlist() {
        return uidlist;
    }

    public void setUidlist(List<Long> uidlist) {
        this.uidlist = uidlist;
    }

    public List<Long> getCateloglist() {
        return cateloglist;
    }

    public void setCateloglist(List<Long> cateloglist) {
        this.cateloglist = cateloglist;
    }

    public List<Long> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(List<Long> memberlist) {
        this.memberlist = memberlist;
    }
}
