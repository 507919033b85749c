/*
 * Holds one row of user_sheet_child as a mutable bean for UserSheetChildDbDao. It is filled either
 * by copying every field of an HpUserSheetChild or by deriving an entry from a UserBillDb. The
 * second path looks up the bill's member name through UserMemberStore and its catalog icon through
 * BillCatalogHelper. Both assignment methods return this, so a call can be chained after
 * construction.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.utils.AppUtils;

import java.io.Serializable;

public class UserSheetChildDb  implements Serializable {

    /**
     * Primary key, stored as its own column rather than the SQLite row id. As a primitive it is
     * never null.
     */
    private long id;
    private String name;
    private long uid;
    /**
     * This field, bg_color, bg_image and sort_order may be null and map to nullable columns. name
     * maps to a NOT NULL column and needs a value before the row is saved.
     */
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    /**
     * A no-arg instance starts with status 1 and with finished and syncstatus at 0. The full
     * constructor sets all three.
     */
    private int status = 1;
    private int finished;
    private int syncstatus;

    public UserSheetChildDb() {
    }

    /**
     * The DAO's readEntity calls this, passing the parameters in the table's column order.
     */
    public UserSheetChildDb(long id, String name, long uid, Long user_sheet_id, String bg_color, String bg_image, long created, long updated, Integer sort_order, int status, int finished, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.finished = finished;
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

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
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

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies all twelve fields, id included, so the local entry keeps the DTO's id.
     */
    public UserSheetChildDb assignment(HpUserSheetChild dto) {
        this.id = dto.getId();
        this.name = dto.getName();
        this.uid = dto.getUid();
        this.user_sheet_id = dto.getUser_sheet_id();
        this.bg_color = dto.getBg_color();
        this.bg_image = dto.getBg_image();
        this.created = dto.getCreated();
        this.updated = dto.getUpdated();
        this.sort_order = dto.getSort_order();
        this.status = dto.getStatus();
        this.finished = dto.getFinished();
        this.syncstatus = dto.getSyncstatus();
        return this;
    }

    /**
     * Derives a child entry from a bill. It takes a new id from AppUtils.generateSeed, the
     * member's name as name, the catalog icon code as bg_image and the bill's cash time as
     * created; uid, sheet id and updated come straight from the bill. bg_color, sort_order,
     * finished and syncstatus are not set, so a fresh instance keeps null, null, 0 and 0, with
     * status 1.
     */
    public UserSheetChildDb assignment(UserBillDb userBillDb){
        this.id = AppUtils.generateSeed();
        // The member lookup result is dereferenced at once, so user_member_id must identify a
        // member that UserMemberStore can find.
        this.name = UserMemberStore.getInstance().findMemberById(userBillDb.getUser_member_id()).getName();
        this.uid = userBillDb.getUid();
        this.user_sheet_id = userBillDb.getUser_sheet_id();
        // The catalog is looked up by the bill's sheet id together with catelog1, and it must be
        // found, since only its icon code is read.
        this.bg_image = BillCatalogHelper.getCatalogById(userBillDb.getUser_sheet_id(), userBillDb.getCatelog1()).getIcon_code();
        this.created = userBillDb.getCash_time();
        this.updated = userBillDb.getUpdated();
        return this;
    }
}
