/*
 * Holds one row as a mutable bean of eleven fields. Each getter and setter passes its value
 * through with no checks.
 */
package com.selravo.wjz.model.api;


/**
 * One UserSheetShare row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserSheetShare {
    private long id;
    /**
     * user_nick and user_head are stored as given strings; nothing here checks their content.
     */
    private String user_nick;
    private String user_head;
    /**
     * uid is a long while own_uid is a Long that may be null. Nothing here compares them or
     * requires them to differ.
     */
    private long uid;
    /**
     * user_sheet_id is a Long and may be null.
     */
    private Long user_sheet_id;
    private Long own_uid;
    private long created;
    private long updated;
    /**
     * sort_order is an Integer and may be null, unlike the int status and syncstatus after it.
     */
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public Long getOwn_uid() {
        return own_uid;
    }

    public void setOwn_uid(Long own_uid) {
        this.own_uid = own_uid;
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

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
