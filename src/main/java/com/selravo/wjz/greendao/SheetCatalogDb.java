/*
 * Holds one catalog-to-template link row as plain fields with paired getters and setters, and can
 * be filled in one step from the HpSheetCatelog server model through assignment. Rows are built
 * empty or through the full constructor, then either set field by field or overwritten wholesale
 * by assignment.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpSheetCatelog;
import java.io.Serializable;

/**
 * Row of the "sheet_catalog" table: a category that a sheet template offers, read and written by SheetCatalogDbDao.
 */
public class SheetCatalogDb implements Serializable {

    private long id;
    private long catalog_id;
    /**
     * The template id and sort_order are boxed and may be null, while catalog_id, the timestamps
     * and status are primitives that start at 0.
     */
    private Long sheet_templete_id;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;

    public SheetCatalogDb() {
    }

    /**
     * Parameters follow the field declaration order, so positional callers must keep catalog_id
     * ahead of sheet_templete_id.
     */
    public SheetCatalogDb(long id, long catalog_id, Long sheet_templete_id, long created, long updated, Integer sort_order, int status) {
        this.id = id;
        this.catalog_id = catalog_id;
        this.sheet_templete_id = sheet_templete_id;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
    }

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

    /**
     * Overwrites every column from the server model, id included, and returns this.
     */
    public SheetCatalogDb assignment(HpSheetCatelog model) {
        // Returning this lets a caller write new SheetCatalogDb().assignment(model) and pass the
        // filled row straight on; because id is copied too, the result stands for the same record
        // as the model.
        this.id = model.getId();
        this.catalog_id = model.getCatalog_id();
        this.sheet_templete_id = model.getSheet_templete_id();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.sort_order = model.getSort_order();
        this.status = model.getStatus();
        return this;
    }
}
