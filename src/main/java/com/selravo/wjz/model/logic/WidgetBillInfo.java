/*
 * Names the sheet and the child sheet the widget works with, plus a homeShow int, through plain
 * getters and setters with no checks.
 */
package com.selravo.wjz.model.logic;

/**
 * The sheet (and child sheet) that the home-screen widget shows and records into.
 */
public class WidgetBillInfo {

    /**
     * Both ids read 0 until their setters are called.
     */
    private long mSheetId;
    private long mSheetChildId;
    private int homeShow;

    public long getmSheetId() {
        return mSheetId;
    }

    public void setmSheetId(long mSheetId) {
        this.mSheetId = mSheetId;
    }

    public long getmSheetChildId() {
        return mSheetChildId;
    }

    public void setmSheetChildId(long mSheetChildId) {
        this.mSheetChildId = mSheetChildId;
    }

    public int getHomeShow() {
        return homeShow;
    }

    public void setHomeShow(int homeShow) {
        this.homeShow = homeShow;
    }
}
