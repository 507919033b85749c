/*
 * Bindable view of one sheet member record: bind copies a database row field by field into
 * observable values, so bound views update whenever the same instance is bound again.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.UserMemberDb;

public class MemberViewModel extends NamedViewModel {
    public ObservableLong id;                //成员 id
    public ObservableLong uid;                //用户 uid
    public ObservableLong created;            //创建 时间
    public ObservableLong user_sheet_id;    //账本 id

    public ObservableLong updated;            //更新 时间
    public ObservableInt sort_order;        //排序
    public ObservableInt status;            //状态
    public ObservableInt syncstatus;                //同步状态

    /**
     * Every observable starts at zero until bind fills it; name comes from NamedViewModel.
     */
    public MemberViewModel() {
        id = new ObservableLong();
        uid = new ObservableLong();
        created = new ObservableLong();
        user_sheet_id = new ObservableLong();
        updated = new ObservableLong();
        sort_order = new ObservableInt();
        status = new ObservableInt();
        syncstatus = new ObservableInt();
    }

    public long getId() {
        return id.get();
    }

    public String getName() {
        return this.name.get();
    }

    public long getUid() {
        return uid.get();
    }

    /**
     * Copies each column of memberDb into the observables and returns this for chaining.
     * sort_order is copied only when the record's value is non-null; otherwise it keeps its
     * previous value, which is zero on a new instance and the old order on a reused one.
     */
    public MemberViewModel bind(UserMemberDb memberDb) {
        this.id.set(memberDb.getId());
        this.name.set(memberDb.getName());
        this.uid.set(memberDb.getUid());
        this.user_sheet_id.set(memberDb.getUser_sheet_id());
        this.created.set(memberDb.getCreated());
        this.updated.set(memberDb.getUpdated());
        if (memberDb.getSort_order() != null)
            this.sort_order.set(memberDb.getSort_order());
        this.status.set(memberDb.getStatus());
        this.syncstatus.set(memberDb.getSyncstatus());
        return this;
    }
}
