/*
 * Holds one row as a mutable bean of twelve fields. The getters and setters pass each value
 * through without checks.
 */
package com.selravo.wjz.model.api;


/**
 * One UserSheetCatalog row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserSheetCatelog {
    private long id;
    private String name;
    private long uid;
    /**
     * user_sheet_id is a Long and may be null, while catalog_id is a long and reads 0 when unset.
     */
    private Long user_sheet_id;
    private long catalog_id;
    /**
     * isincome is a nullable Short. Comparing two Shorts with == compares references, which only
     * matches reliably inside the boxing cache of -128 to 127. For example, two separately boxed
     * 200s are unequal by ==, so use equals, or unbox after a null check.
     */
    private Short isincome;
    /**
     * icon_code passes through as a plain String; nothing here checks it.
     */
    private String icon_code;
    private long created;
    private long updated;
    /**
     * sort_order is an Integer and may be null, unlike the int status beside it.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public Short getIsincome() {
        return isincome;
    }

    public void setIsincome(Short isincome) {
        this.isincome = isincome;
    }

    public String getIcon_code() {
        return icon_code;
    }

    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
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
