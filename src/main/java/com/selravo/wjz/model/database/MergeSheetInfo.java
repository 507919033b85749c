package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * What a user holds in sheets that a merge would move: sheet and bill counts and the time span of the bills.
 */
public class MergeSheetInfo implements Serializable {

    private long uid;
    private int sheetCount;
    private int billCount;
    private long startTime;
    private long endTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getSheetCount() {
        return sheetCount;
    }

    public void setSheetCount(int sheetCount) {
        this.sheetCount = sheetCount;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
