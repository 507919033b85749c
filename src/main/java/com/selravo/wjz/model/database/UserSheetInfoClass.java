/*
 * A single aggregate row: a category key, a user id, a direction, a bill count and a cash sum,
 * with an optional time label.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * A total of bills grouped by category, user, day or reimbursement state.
 */
public class UserSheetInfoClass implements Serializable {

    /**
     * A boxed Long, so unlike uid it can be null. Callers that unbox it must check for null first.
     */
    private Long catelog1;
    private long uid;
    private short direction;
    private int count;
    /**
     * Starts at 0 rather than null, so a fresh row reads 0.0. Calling setCash(null) would make
     * getCash return null and break unboxing callers.
     */
    private Double cash = 0d;
    private String timeString;

    public Long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(Long catelog1) {
        this.catelog1 = catelog1;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getCash() {
        return cash;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
