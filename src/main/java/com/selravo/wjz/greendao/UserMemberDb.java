/*
 * Plain record for the user_member table, which UserMemberDbDao builds through the nine-argument
 * constructor and reads through the getters. assignment overwrites an instance from a server
 * HpUserSheetMember. createMember builds a new local row for the signed-in user, using one
 * timestamp for both created and updated.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;
import java.io.Serializable;

/**
 * Row of the "user_member" table: a member (person) of a sheet that bills can name, read and written by UserMemberDbDao.
 */
public class UserMemberDb implements Serializable {

    private long id;
    private String name;
    private long uid;
    /**
     * Boxed and stored in a nullable column, although createMember always fills it from its long
     * argument.
     */
    private Long user_sheet_id;
    private long created;
    private long updated;
    /**
     * Nullable. createMember leaves it null, so new members start with a NULL SORT_ORDER.
     */
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public UserMemberDb() {
    }

    /**
     * Arguments follow the column order the DAO reads by offset, with name at 1 and syncstatus at
     * 8. created and updated are adjacent longs, so swapping them would go unnoticed by the
     * compiler.
     */
    public UserMemberDb(long id, String name, long uid, Long user_sheet_id, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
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
     * Overwrites every column from the server model, id included, and returns this.
     */
    public UserMemberDb assignment(HpUserSheetMember model) {
        // Includes the id, so afterwards the instance is keyed by the server record.
        this.id = model.getId();
        this.name = model.getName();
        this.uid = model.getUid();
        this.user_sheet_id = model.getUser_sheet_id();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.sort_order = model.getSort_order();
        this.status = model.getStatus();
        this.syncstatus = model.getSyncstatus();
        return this;
    }

    /**
     * A new member of the sheet for the current user: a fresh id, status 1 and sync status 0
     * (not yet on the server).
     */
    public static UserMemberDb createMember(String name, long userSheetId) {
        // The clock is read once, so created and updated hold exactly the same value.
        long now = DateHelper.getNowMillis(true);
        // The id comes from AppUtils.generateSeed rather than from SQLite, and the uid is read
        // from UserSession at call time. The status argument is 1 here, while createPayChannel
        // starts its rows at 0.
        return new UserMemberDb(AppUtils.generateSeed(), name, UserSession.getInstance().getUid(), userSheetId,
                now, now, null, 1, 0);
    }
}
