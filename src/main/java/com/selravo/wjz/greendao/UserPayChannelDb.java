/*
 * Plain record for the user_pay_channel table, built by UserPayChannelDbDao through the
 * eight-argument constructor and read back through the getters. Unlike UserMemberDb, it holds no
 * sheet id, only the owning uid. assignment overwrites an instance from a server HpUserPayChannel,
 * and createPayChannel makes a new local row for the signed-in user.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;
import java.io.Serializable;

/**
 * Row of the "user_pay_channel" table: an account or card a bill is paid with, read and written by UserPayChannelDbDao.
 */
public class UserPayChannelDb implements Serializable {

    private long id;
    private String name;
    private long uid;
    private long created;
    private long updated;
    /**
     * Nullable. createPayChannel leaves it null, giving a NULL SORT_ORDER.
     */
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public UserPayChannelDb() {
    }

    /**
     * Argument order is the DAO's read order, from id at offset 0 through syncstatus at 7. Several
     * arguments are long, so reordering them would misplace values without a compile error.
     */
    public UserPayChannelDb(long id, String name, long uid, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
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
    public UserPayChannelDb assignment(HpUserPayChannel model) {
        // The id is copied as well, so afterwards the instance stands for the server's record.
        this.id = model.getId();
        this.name = model.getName();
        this.uid = model.getUid();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.sort_order = model.getSort_order();
        this.status = model.getStatus();
        this.syncstatus = model.getSyncstatus();
        return this;
    }

    /**
     * A new pay channel of the current user: a fresh id, status 0 (in use) and sync status 0
     * (not yet on the server).
     */
    public static UserPayChannelDb createPayChannel(String name) {
        // One clock reading serves as both created and updated.
        long now = DateHelper.getNowMillis(true);
        // The id comes from AppUtils.generateSeed rather than SQLite, and the uid comes from
        // UserSession at call time.
        return new UserPayChannelDb(AppUtils.generateSeed(), name, UserSession.getInstance().getUid(), now, now,
                null, 0, 0);
    }
}
