/*
 * Request to turn text into bills for one sheet; way is the only field that can be read back.
 */
package com.selravo.wjz.model.api.request;

public class ReqText2Bill {
    private long user_sheet_id;
    private String content;
    /**
     * way is an int and stays 0 unless it is set.
     */
    private int way;

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }
}
