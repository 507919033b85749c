/*
 * View model for one member sharing a sheet, filled from a UserSheetShareDb row or an
 * HpUserSheetShare object. Both assignment overloads copy the same fields, then set
 * isUnbindVisible from the copied ids and the logged-in uid read from UserSession. Only the
 * nickname, head and unbind flag are observables; the rest are plain fields with getters.
 * syncstatus is the only field a setter can change afterwards.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.HpUserSheetShare;
import com.selravo.wjz.utils.UserSession;

public class VUserSheetShare extends VBaseModel<VUserSheetShare, UserSheetShareDb> {

    /**
     * ID (long)
     */
    private long id;

    /**
     * 用户昵称 (String)
     */
    public final ObservableField<String> user_nick = new ObservableField<>();
    /**
     * 用户头像 (String)
     */
    public final ObservableField<String> user_head = new ObservableField<>();

    /**
     * 用户ID (long )
     */
    private long uid;

    /**
     * 账户ID (long )
     */
    private Long user_sheet_id;

    /**
     * 所属用户ID (long )
     */
    private Long own_uid;

    /**
     * 创建时间 (long)
     */
    private long created;

    /**
     * 最后更新时间 (long)
     */
    private long updated;

    /**
     * 显示顺序 (int)
     */
    private Integer sort_order;

    /**
     * 状态 (int)
     */
    private int status;

    /**
     * 同步状态 (int)
     */
    private int syncstatus;

    /**
     * 是否显示解绑
     */
    public final ObservableBoolean isUnbindVisible = new ObservableBoolean();

    public VUserSheetShare() {
    }

    public long getId() {
        return id;
    }

    public String getUser_nick() {
        return user_nick.get();
    }

    public String getUser_head() {
        return user_head.get();
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Long getOwn_uid() {
        return own_uid;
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
     * Copies the database row. The unbind flag is recomputed on each call, so it reflects the
     * session at assignment time, not later logins.
     */
    @Override
    public VUserSheetShare assignment(UserSheetShareDb dataSouce) {
        this.id = dataSouce.getId();
        this.user_nick.set(dataSouce.getUser_nick());
        this.user_head.set(dataSouce.getUser_head());
        this.uid = dataSouce.getUid();
        this.user_sheet_id = dataSouce.getUser_sheet_id();
        this.own_uid = dataSouce.getOwn_uid();
        this.created = dataSouce.getCreated();
        this.updated = dataSouce.getUpdated();
        this.sort_order = dataSouce.getSort_order();
        this.status = dataSouce.getStatus();
        this.syncstatus = dataSouce.getSyncstatus();
        // Unbind shows only when this member is not the sheet's owner and is the logged-in user;
        // own_uid is compared by value because uid is primitive. For example, uid 7, own_uid 3,
        // login 7 gives true; uid 3, own_uid 3 gives false; uid 7, own_uid 3, login 5 gives false.
        if (uid != own_uid && uid == UserSession.getInstance().getLoginUid()) {
            isUnbindVisible.set(true);
        } else {
            isUnbindVisible.set(false);
        }
        return this;
    }

    /**
     * Same mapping and unbind rule as the database overload, applied to the API object.
     */
    public VUserSheetShare assignment(HpUserSheetShare dataSouce) {
        this.id = dataSouce.getId();
        this.user_nick.set(dataSouce.getUser_nick());
        this.user_head.set(dataSouce.getUser_head());
        this.uid = dataSouce.getUid();
        this.user_sheet_id = dataSouce.getUser_sheet_id();
        this.own_uid = dataSouce.getOwn_uid();
        this.created = dataSouce.getCreated();
        this.updated = dataSouce.getUpdated();
        this.sort_order = dataSouce.getSort_order();
        this.status = dataSouce.getStatus();
        this.syncstatus = dataSouce.getSyncstatus();
        if (uid != own_uid && uid == UserSession.getInstance().getLoginUid()) {
            isUnbindVisible.set(true);
        } else {
            isUnbindVisible.set(false);
        }
        return this;
    }

    /**
     * The only setter. Every other field changes only through assignment.
     */
    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

}
