/*
 * Bindable view model for one user sheet. assignment copies a UserSheetDb row into observable
 * fields that bound views track, and into plain fields for bg_color, bg_image, currency and
 * theme_id. The row does not carry type, isSelected, isOwner or the member count, so callers set
 * that UI state separately. setCount turns a member total into display text held in memberCount.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableField;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;

public class VUserSheet extends BaseViewModel<VUserSheet, UserSheetDb> {
    /**
     * Values for type. Only the int constructor sets it: the no-arg constructor leaves it at 0,
     * and assignment never touches it.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_MORE = 2;
    public final ObservableLong id = new ObservableLong();
    public final ObservableLong uid = new ObservableLong();
    public final ObservableLong sheet_templete_id = new ObservableLong();
    public final ObservableLong created = new ObservableLong();
    public final ObservableLong updated = new ObservableLong();
    public final ObservableInt begin_of_month = new ObservableInt();
    public final ObservableInt sort_order = new ObservableInt();
    public final ObservableInt status = new ObservableInt();
    public final ObservableInt syncstatus = new ObservableInt();
    public final ObservableInt type = new ObservableInt();
    public final ObservableBoolean isSelected = new ObservableBoolean();
    public final ObservableBoolean isOwner = new ObservableBoolean();

    /**
     * Display text built by setCount. It stays empty unless the count is greater than one.
     */
    public final ObservableField<String> memberCount = new ObservableField<>();
    public final ObservableField<String> name = new ObservableField<>();
    /**
     * These are plain fields, not observables, so changing them does not notify bound views. Only
     * assignment writes them.
     */
    private String bg_color;
    private String bg_image;
    private String currency;
    private Long theme_id;
    public VUserSheet() {
    }

    public VUserSheet(int type) {
        this.type.set(type);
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

    public long getSheet_templete_id() {
        return sheet_templete_id.get();
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created.get();
    }

    public long getUpdated() {
        return updated.get();
    }

    public int getSort_order() {
        return sort_order.get();
    }

    public int getStatus() {
        return status.get();
    }

    public int getSyncstatus() {
        return syncstatus.get();
    }

    public int getType() {
        return type.get();
    }

    public int getBegin_of_month() {
        return begin_of_month.get();
    }

    public String getCurrency() {
        return currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    private long count;

    /**
     * Stores the total and rebuilds memberCount from the format_some_people string resource, which
     * needs the application context to be available. For example, 3 fills that format with "3",
     * while 0 or 1 clear the text to an empty string.
     */
    public void setCount(long count) {
        this.count = count;
        if (this.count > 1) {
            String memberCountText = String.format(MyApplication.getAppContext()
                    .getString(R.string.format_some_people), this.count + "");
            memberCount.set(memberCountText);
        } else {
            memberCount.set("");
        }
    }

    public long getCount() {
        return count;
    }

    /**
     * Copies every stored column of the row into this object and returns this for chaining. type,
     * isSelected, isOwner and count are left as they were, so a reused instance keeps them.
     */
    public VUserSheet assignment(UserSheetDb dataSouce) {
        this.id.set(dataSouce.getId());
        this.name.set(dataSouce.getName());
        this.uid.set(dataSouce.getUid());
        this.sheet_templete_id.set(dataSouce.getSheet_templete_id());
        this.bg_color = dataSouce.getBg_color();
        this.bg_image = dataSouce.getBg_image();
        this.created.set(dataSouce.getCreated());
        this.updated.set(dataSouce.getUpdated());
        this.sort_order.set(dataSouce.getSort_order());
        this.status.set(dataSouce.getStatus());
        this.syncstatus.set(dataSouce.getSyncstatus());
        this.begin_of_month.set(dataSouce.getBegin_of_month());
        this.currency = dataSouce.getCurrency();
        this.theme_id = dataSouce.getTheme_id();
        return this;
    }
}
