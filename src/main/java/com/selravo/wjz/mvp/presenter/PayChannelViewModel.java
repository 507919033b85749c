/*
 * Bindable view of one pay channel record: bind copies a database row into observable fields, and
 * the getters unwrap them as plain values for code that does not use data binding.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.UserPayChannelDb;

public class PayChannelViewModel extends NamedViewModel {
    public ObservableLong id;        //支付 id
    public ObservableLong uid;        //用户 id
    public ObservableLong created;    //创建 时间
    public ObservableLong updated;    //更新 时间
    public ObservableInt sort_order;    //排序
    public ObservableInt status;        //状态
    public ObservableInt syncstatus;    //同步状态

    /**
     * Each observable starts at zero until bind runs.
     */
    public PayChannelViewModel() {
        id = new ObservableLong();
        uid = new ObservableLong();
        created = new ObservableLong();
        updated = new ObservableLong();
        sort_order = new ObservableInt();
        status = new ObservableInt();
        syncstatus = new ObservableInt();
    }

    public long getId() {
        return id.get();
    }

    public String getName() {
        return name.get();
    }

    public long getUid() {
        return uid.get();
    }

    public long getCreated() {
        return created.get();
    }

    public long getUpdated() {
        return updated.get();
    }

    public int getSortOrder() {
        return sort_order.get();
    }

    public int getStatus() {
        return status.get();
    }

    public int getSyncstatus() {
        return syncstatus.get();
    }

    /**
     * Copies each column and returns this for chaining, so a new instance can be created and
     * filled in one expression. sort_order is set only when the record's value is non-null;
     * otherwise it keeps its previous value, which is zero on a fresh instance.
     */
    public PayChannelViewModel bind(UserPayChannelDb payChannelDb) {
        this.id.set(payChannelDb.getId());
        this.name.set(payChannelDb.getName());
        this.uid.set(payChannelDb.getUid());
        this.created.set(payChannelDb.getCreated());
        this.updated.set(payChannelDb.getUpdated());
        if (payChannelDb.getSort_order() != null) {
            this.sort_order.set(payChannelDb.getSort_order());
        }
        this.status.set(payChannelDb.getStatus());
        this.syncstatus.set(payChannelDb.getSyncstatus());

        return this;
    }
}
