package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.j;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;

/**
 * View model for one sheet. Its fields are observable, so bound layouts update when assignment or
 * setCount changes them.
 */
public class VUserSheet extends BaseViewModel<VUserSheet, UserSheetDb> {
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

    public final j<String> memberCount = new j<>();
    public final j<String> name = new j<>();
    private String bg_color;
    private String bg_image;
    private String currency;
    private Long theme_id;
    public VUserSheet() {
    }

    /**
     * Sets only type; every other field keeps its default value.
     */
    public VUserSheet(int type) {
        this.type.a(type);
    }

    public long getId() {
        return id.a();
    }

    public String getName() {
        return name.a();
    }

    public long getUid() {
        return uid.a();
    }

    public long getSheet_templete_id() {
        return sheet_templete_id.a();
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created.a();
    }

    public long getUpdated() {
        return updated.a();
    }

    public int getSort_order() {
        return sort_order.a();
    }

    public int getStatus() {
        return status.a();
    }

    public int getSyncstatus() {
        return syncstatus.a();
    }

    public int getType() {
        return type.a();
    }

    public int getBegin_of_month() {
        return begin_of_month.a();
    }

    public String getCurrency() {
        return currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    private long count;

    /**
     * Only counts above one get a label. A count of 3 gives format_some_people filled with "3",
     * while 0 or 1 clears the label to an empty string.
     */
    public void setCount(long count) {
        this.count = count;
        if (this.count > 1) {
            String smCount = String.format(MyApplication.getAppContext()
                    .getString(R.string.format_some_people), this.count + "");
            memberCount.a(smCount);
        } else {
            memberCount.a("");
        }
    }

    public long getCount() {
        return count;
    }

    /**
     * Copies the persisted fields and returns this for chaining. It leaves type, isSelected,
     * isOwner and count untouched, so they keep whatever was set before.
     */
    public VUserSheet assignment(UserSheetDb dataSouce) {
        this.id.a(dataSouce.getId());
        this.name.a(dataSouce.getName());
        this.uid.a(dataSouce.getUid());
        this.sheet_templete_id.a(dataSouce.getSheet_templete_id());
        this.bg_color = dataSouce.getBg_color();
        this.bg_image = dataSouce.getBg_image();
        this.created.a(dataSouce.getCreated());
        this.updated.a(dataSouce.getUpdated());
        this.sort_order.a(dataSouce.getSort_order());
        this.status.a(dataSouce.getStatus());
        this.syncstatus.a(dataSouce.getSyncstatus());
        this.begin_of_month.a(dataSouce.getBegin_of_month());
        this.currency = dataSouce.getCurrency();
        this.theme_id = dataSouce.getTheme_id();
        return this;
    }
}
