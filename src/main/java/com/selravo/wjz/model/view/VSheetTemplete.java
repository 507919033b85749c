/*
 * Bindable model for a sheet template: each attribute lives in an observable, so a bound view
 * refreshes when assignment fills it from a SheetTempleteDb row. The getters unwrap those
 * observables for code that needs plain values. assignment copies eight attributes and returns
 * this; it does not write user_count or isSelected, so the caller sets them.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.SheetTempleteDb;

public class VSheetTemplete extends BaseViewModel<VSheetTemplete,SheetTempleteDb> {
    public final ObservableLong id = new ObservableLong();
    public final ObservableLong created = new ObservableLong();
    public final ObservableLong updated = new ObservableLong();
    public final ObservableInt sort_order = new ObservableInt();
    public final ObservableInt status = new ObservableInt();
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> bg_color = new ObservableField<>();
    public final ObservableField<String> bg_image = new ObservableField<>();
    public final ObservableField<String> user_count = new ObservableField<>();
    /**
     * Selection flag for the bound item; it starts false.
     */
    public final ObservableBoolean isSelected = new ObservableBoolean();

    public long getId() {
        return id.get();
    }

    public String getName(){
        return name.get();
    }

    public String getBg_color() {
        return bg_color.get();
    }

    public String getBg_image() {
        return bg_image.get();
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

    /**
     * Each set on an observable notifies bound views when the value changes, so reusing an
     * instance with a new row refreshes the display.
     */
    public VSheetTemplete assignment(SheetTempleteDb db){
        this.id.set(db.getId());
        this.name.set(db.getName());
        this.bg_color.set(db.getBg_color());
        this.bg_image.set(db.getBg_image());
        this.created.set(db.getCreated());
        this.updated.set(db.getUpdated());
        this.sort_order.set(db.getSort_order());
        this.status.set(db.getStatus());
        return this;
    }
}
