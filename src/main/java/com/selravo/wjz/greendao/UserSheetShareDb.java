/*
 * Holds one sheet-share row as a serializable bean that UserSheetShareDbDao maps to the
 * user_sheet_share table. A row links a sharing user's uid, user_nick and user_head to a shared
 * sheet id and that sheet's owner uid. It is filled either by the full constructor when a row is
 * read, or by assignment from the API object, which returns this for chaining.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetShare;

import java.io.Serializable;

/**
 * 账单分享
 */
public class UserSheetShareDb implements Serializable{
    /**  id
     */
     private long id;
    /**  分享用户昵称
     */
    private String user_nick;
    /**  分享出的用户头像
     */
    private String user_head;
    /**  分享的用户UID
     */
    private long uid;
    /**  被分享的账单id
     */
    private Long user_sheet_id;
    /**  账单本的拥有者id
     */
    private Long own_uid;
    /**  创建时间
     */
    private long created;
    /**  更新时间
     */
    private long updated;
    /**  排序字段
     */
    private Integer sort_order;
    /**  状态
     */
    private int status = 1; //初始化为1
    /**  当前数据是否已同步
     */
    private int syncstatus;

    /**
     * Leaves status at its default of 1, syncstatus at 0, and user_nick and user_head null. Set
     * both of those before saving: their columns are NOT NULL and the DAO binds them without a
     * null check.
     */
    public UserSheetShareDb(){

    }

    /**
     * Sets all eleven fields in table column order, which is the order
     * UserSheetShareDbDao.readEntity passes them.
     */
    public UserSheetShareDb(long id, String user_nick, String user_head, long uid,
            Long user_sheet_id, Long own_uid, long created, long updated,
            Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.user_nick = user_nick;
        this.user_head = user_head;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.own_uid = own_uid;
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

    /**
     * Copies all eleven fields, id and syncstatus included, so the entity stands for the same
     * share as the API object. A field left out here would keep its previous value on a reused
     * instance.
     */
    public UserSheetShareDb assignment(HpUserSheetShare userSheetShares) {
        this.id = userSheetShares.getId();
        this.user_nick = userSheetShares.getUser_nick();
        this.user_head = userSheetShares.getUser_head();
        this.uid = userSheetShares.getUid();
        this.user_sheet_id = userSheetShares.getUser_sheet_id();
        this.own_uid = userSheetShares.getOwn_uid();
        this.created = userSheetShares.getCreated();
        this.updated = userSheetShares.getUpdated();
        this.sort_order = userSheetShares.getSort_order();
        this.status = userSheetShares.getStatus();
        this.syncstatus = userSheetShares.getSyncstatus();
        return this;
    }
}
