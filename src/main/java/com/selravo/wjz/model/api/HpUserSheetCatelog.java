package com.selravo.wjz.model.api;


/**
 * One UserSheetCatalog row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserSheetCatelog {
    private long id;
    private String name;
    private long uid;
    private Long user_sheet_id;
    private long catalog_id;
    private Short isincome;
    private String icon_code;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public Short getIsincome() {
        return isincome;
    }

    public String getIcon_code() {
        return icon_code;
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
