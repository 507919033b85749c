package com.selravo.wjz.home.event.data;

/**
 * Event: the budget of a sheet changed.
 */
public class SheetBudgetRecord {
    public long user_sheet_id;

    public SheetBudgetRecord(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }
}
