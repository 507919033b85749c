/*
 * Holds one budget row as plain fields with paired getters and setters, built empty or through the
 * full constructor. It has no conversion method, so callers move values in and out field by field.
 */
package com.selravo.wjz.greendao;

import java.io.Serializable;

/**
 * Row of the "user_bill_budget" table: the old per-sheet budget, read and written by UserBillBudgetDbDao.
 */
public class UserBillBudgetDb implements Serializable {

    private long id;
    private long uid;
    /**
     * A primitive double, so an empty row has budget 0.0 and the column can never be null.
     */
    private double budget;
    private long created;
    private long updated;
    private long user_sheet_id;
    /**
     * status is the only boxed field here and may be null, while syncstatus and every id stay
     * primitive and start at 0.
     */
    private Integer status;
    private long user_sheet_child_id;
    private int syncstatus;

    public UserBillBudgetDb() {
    }

    /**
     * Parameters follow field order, so status sits between user_sheet_id and user_sheet_child_id;
     * with six long parameters, a misplaced id or timestamp still compiles.
     */
    public UserBillBudgetDb(long id, long uid, double budget, long created, long updated, long user_sheet_id, Integer status, long user_sheet_child_id, int syncstatus) {
        this.id = id;
        this.uid = uid;
        this.budget = budget;
        this.created = created;
        this.updated = updated;
        this.user_sheet_id = user_sheet_id;
        this.status = status;
        this.user_sheet_child_id = user_sheet_child_id;
        this.syncstatus = syncstatus;
    }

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

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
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

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
