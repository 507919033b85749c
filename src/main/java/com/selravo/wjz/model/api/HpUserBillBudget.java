/*
 * Holds one row as a mutable bean of thirteen fields with plain getters and setters. Unlike
 * HpUserBill, it has no copy from a local row.
 */
package com.selravo.wjz.model.api;


/**
 * One UserBudget row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserBillBudget {
    private long id;
    private long uid;
    private int type;
    /**
     * type_id is a Long and may be null, while type is a plain int. Nothing here ties a type value
     * to whether type_id is set.
     */
    private Long type_id;
    /**
     * budget is a Double, so null is distinct from 0.0, and unboxing a null budget into a double
     * throws NullPointerException.
     */
    private Double budget;
    /**
     * status is an Integer here but an int in HpUserSheet, so shared code must handle null for
     * this one.
     */
    private Integer status;
    /**
     * time is kept as a String; no date format is parsed or checked here.
     */
    private String time;
    private long user_sheet_id;
    /**
     * user_sheet_child_id is a Long here but a long in HpUserBill. Passing a null from here to
     * that setter throws NullPointerException on unboxing.
     */
    private Long user_sheet_child_id;
    private int sheet_budget_type;
    private long created;
    private long updated;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getType_id() {
        return type_id;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public Double getBudget() {
        return budget;
    }

    public void setBudget(Double budget) {
        this.budget = budget;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public Long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(Long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public int getSheet_budget_type() {
        return sheet_budget_type;
    }

    public void setSheet_budget_type(int sheet_budget_type) {
        this.sheet_budget_type = sheet_budget_type;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
