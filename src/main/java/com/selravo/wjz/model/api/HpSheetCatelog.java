package com.selravo.wjz.model.api;


/**
 * One SheetCatalog row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpSheetCatelog {
    private long id;
    private long catalog_id;
    private Long sheet_templete_id;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;

    public long getId() {
        return id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public Long getSheet_templete_id() {
        return sheet_templete_id;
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
}
