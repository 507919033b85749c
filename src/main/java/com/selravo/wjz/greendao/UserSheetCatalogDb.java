/*
 * Holds one row of the user_sheet_catalog table as a mutable bean, which UserSheetCatalogDbDao
 * reads and writes column by column. An instance is filled in one of two ways: from an
 * HpUserSheetCatelog, copying every field, or from a SheetCatalogDb paired with its CatalogDb,
 * which generates a new id and stamps the uid held by the current UserSession. Both assignment
 * methods return the same instance, so a call can be chained onto construction.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserSession;

import java.io.Serializable;

public class UserSheetCatalogDb  implements Serializable {

    /**
     * Primary key. Being a primitive long, it is present on every instance, 0 included, and the
     * DAO never replaces it with the SQLite row id.
     */
    private long id;
    private String name;
    private long uid;
    /**
     * This field and the other boxed or String fields (isincome, icon_code, sort_order) may be
     * null and map to nullable columns. The primitive fields and name map to NOT NULL columns.
     */
    private Long user_sheet_id;
    private long catalog_id;
    private Short isincome;
    private String icon_code;
    private long created;
    private long updated;
    private Integer sort_order;
    /**
     * A no-arg instance starts with status 1 and syncstatus 0. The full constructor overwrites
     * both.
     */
    private int status = 1;
    private int syncstatus;

    public UserSheetCatalogDb() {
    }

    /**
     * The DAO's readEntity calls this, passing the parameters in the table's column order.
     */
    public UserSheetCatalogDb(long id, String name, long uid, Long user_sheet_id, long catalog_id, Short isincome, String icon_code, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.catalog_id = catalog_id;
        this.isincome = isincome;
        this.icon_code = icon_code;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.syncstatus = syncstatus;
    }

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

    /**
     * Copies all twelve fields, id included, so the local entry carries the DTO's id rather than a
     * newly generated one.
     */
    public UserSheetCatalogDb assignment(HpUserSheetCatelog dto) {
        this.id = dto.getId();
        this.catalog_id = dto.getCatalog_id();
        this.created = dto.getCreated();
        this.icon_code = dto.getIcon_code();
        this.isincome = dto.getIsincome();
        this.name = dto.getName();
        this.sort_order = dto.getSort_order();
        this.status = dto.getStatus();
        this.syncstatus = dto.getSyncstatus();
        this.uid = dto.getUid();
        this.updated = dto.getUpdated();
        this.user_sheet_id = dto.getUser_sheet_id();
        return this;
    }

    /**
     * Builds a user catalog entry from a template entry and its catalog. Catalog id, creation
     * time, sort order, status and the sheet id (the template id) come from sheetCatalogDb; name,
     * icon code and income flag come from catalogDb. Neither updated nor syncstatus is set here,
     * so on a fresh instance both stay 0.
     */
    public UserSheetCatalogDb assignment(SheetCatalogDb sheetCatalogDb, CatalogDb catalogDb){
        this.id = AppUtils.generateSeed();
        this.catalog_id = sheetCatalogDb.getCatalog_id();
        this.created = sheetCatalogDb.getCreated();
        this.icon_code = catalogDb.getCode();
        this.isincome = catalogDb.getIsincome();
        this.name = catalogDb.getName();
        this.sort_order = sheetCatalogDb.getSort_order();
        this.status = sheetCatalogDb.getStatus();
        // The uid comes from whatever user the session holds when this runs, not from either
        // source object.
        this.uid = UserSession.getInstance().getUid();
        this.user_sheet_id = sheetCatalogDb.getSheet_templete_id();
        return this;
    }
}
