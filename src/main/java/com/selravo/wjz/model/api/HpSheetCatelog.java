/*
 * Holds one row that pairs a catalog_id with a sheet_templete_id, with a getter and a setter per
 * field and no logic.
 */
package com.selravo.wjz.model.api;


/**
 * One SheetCatalog row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpSheetCatelog {
    private long id;
    private long catalog_id;
    /**
     * Boxed Long, so this id reads null when absent, while catalog_id is a primitive that reads 0.
     */
    private Long sheet_templete_id;
    /**
     * created and updated are primitive longs that read 0 when the row has none.
     */
    private long created;
    private long updated;
    /**
     * Boxed Integer, null when unset. Unboxing it without a check throws NullPointerException.
     */
    private Integer sort_order;
    /**
     * A primitive int that defaults to 0.
     */
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public Long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public void setSheet_templete_id(Long sheet_templete_id) {
        this.sheet_templete_id = sheet_templete_id;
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
}
