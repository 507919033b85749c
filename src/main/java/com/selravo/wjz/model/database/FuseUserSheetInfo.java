/*
 * Sheet summary that is filled in two steps: assignment(UserSheetDb, long) copies the sheet's
 * columns and the share count, and assignment(MergeSheetInfo) adds the bill count and the time
 * span. Both return this, so they chain, as in new FuseUserSheetInfo().assignment(sheet,
 * 3).assignment(info). Neither step touches selected, which only its setter changes, so a reused
 * object keeps its earlier choice.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.greendao.UserSheetDb;
import java.io.Serializable;

/**
 * A sheet offered for fusing with another: its look, owner, share count and the span of its bills.
 */
public class FuseUserSheetInfo implements Serializable {

    private long sheetId;
    private long uid;
    private String sheetName;
    private String color;
    private String cover;
    /**
     * create holds the created value of the sheet and is separate from startTime, which comes from
     * its bills.
     */
    private long create;
    private long sheetShareCount;
    /**
     * billCount, startTime and endTime stay 0 until the second assignment runs with a non-null
     * info.
     */
    private int billCount;
    private long startTime;
    private long endTime;
    private boolean selected;

    public long getSheetId() {
        return sheetId;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public long getSheetShareCount() {
        return sheetShareCount;
    }

    public void setSheetShareCount(long sheetShareCount) {
        this.sheetShareCount = sheetShareCount;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Takes the sheet's own columns; the share count is passed in because it is counted apart.
     */
    public FuseUserSheetInfo assignment(UserSheetDb sheet, long sheetShareCount) {
        // Every value here comes from the sheet except the share count, which is taken from the
        // argument. The bill fields are left alone, so calling this after the second assignment
        // keeps them.
        this.sheetId = sheet.getId();
        this.uid = sheet.getUid();
        this.sheetName = sheet.getName();
        this.color = sheet.getBg_color();
        this.cover = sheet.getBg_image();
        this.create = sheet.getCreated();
        this.sheetShareCount = sheetShareCount;
        return this;
    }

    /**
     * Takes the bill count and the bill time span; a null info leaves them as they are.
     */
    public FuseUserSheetInfo assignment(MergeSheetInfo info) {
        // With a null info the object keeps its earlier bill values, or 0 if they were never set:
        // after assignment(sheet, 3).assignment(null), billCount is still 0.
        if (info != null) {
            this.billCount = info.getBillCount();
            this.startTime = info.getStartTime();
            this.endTime = info.getEndTime();
        }
        return this;
    }
}
