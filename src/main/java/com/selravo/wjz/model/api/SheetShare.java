/*
 * Read-only share entry that names a user and one of their sheets.
 */
package com.selravo.wjz.model.api;

public class SheetShare {
    private String user_name;
    /**
     * This is a long, so it is 0 unless filled and is never null.
     */
    private long user_sheet_id;
    private String user_sheet_name;

    public String getUser_name() {
        return user_name;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public String getUser_sheet_name() {
        return user_sheet_name;
    }
}
