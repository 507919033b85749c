package com.selravo.wjz.home.event.data;

/**
 * Event: properties of a sheet changed, one group of bits per property.
 */
public class SheetPropetyRecord {
    public long user_sheet_id;
    private int mask;

    public SheetPropetyRecord(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    /** Marks the property bits that changed. */
    public void addMask(int bits) {
        mask |= bits;
    }

    /** Whether any of these property bits changed. */
    public boolean matchMask(int bits) {
        return (mask & bits) != 0;
    }
}
