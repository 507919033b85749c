/*
 * Holds one payment channel record and fills it from either the persisted database row or the view
 * model used by the presenter. Both assignment overloads copy all eight fields and return this, so
 * a caller can write new HpUserPayChannel().assignment(row) in one expression. After filling, only
 * syncstatus can be changed.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.mvp.presenter.PayChannelViewModel;

public class HpUserPayChannel extends HpBaseModel<HpUserPayChannel, UserPayChannelDb> {
    private long id;
    private String name;
    private long uid;
    private long created;
    private long updated;
    /**
     * Boxed so a missing sort order stays null instead of turning into 0.
     */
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

    /**
     * The only setter, so sync state is the one field that can change after an assignment call.
     */
    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies every column of the database row into this object, replacing any earlier values, and
     * returns this for chaining.
     */
    @Override
    public HpUserPayChannel assignment(UserPayChannelDb userPayChannelDb) {
        this.id = userPayChannelDb.getId();
        this.name = userPayChannelDb.getName();
        this.uid = userPayChannelDb.getUid();
        this.created = userPayChannelDb.getCreated();
        this.updated = userPayChannelDb.getUpdated();
        this.sort_order = userPayChannelDb.getSort_order();
        this.status = userPayChannelDb.getStatus();
        this.syncstatus = userPayChannelDb.getSyncstatus();
        return this;
    }

    /**
     * Fills the same eight fields from the presenter's view model. Setting syncstatus before
     * status has no effect on the result because the two are independent.
     */
    public HpUserPayChannel assignment(PayChannelViewModel channelViewModel) {
        this.id = channelViewModel.getId();
        this.name = channelViewModel.getName();
        this.uid = channelViewModel.getUid();
        this.created = channelViewModel.getCreated();
        this.updated = channelViewModel.getUpdated();
        this.sort_order = channelViewModel.getSortOrder();
        this.syncstatus = channelViewModel.getSyncstatus();
        this.status = channelViewModel.getStatus();
        return this;
    }
}
