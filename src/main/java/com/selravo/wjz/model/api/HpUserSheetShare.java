package com.selravo.wjz.model.api;


/**
 * One UserSheetShare row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserSheetShare {
    private long id;
    private String user_nick;
    private String user_head;
    private long uid;
    private Long user_sheet_id;
    private Long own_uid;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_head() {
        return user_head;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Long getOwn_uid() {
        return own_uid;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
