/*
 * View model for one category in a sheet, filled from either a UserSheetCatalogDb row or an
 * HpUserSheetCatelog object through the two assignment overloads. Both overloads copy the same set
 * of fields into observables, then keep the source object itself, which getDataSource hands back
 * untyped. The getters and setters read and write the observables directly, so a change made
 * through a setter reaches any bound views.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.HpUserSheetCatelog;

public class VUserSheetCatelog extends VBaseModel<VUserSheetCatelog, UserSheetCatalogDb> {

    public static final String CODE_CASH_ADD = "-1000";
    public static final String CODE_IMCONTE_ADD = "-1001";
    public static final short INCOME = 1;

    /**
     * ID (long)
     */
    public ObservableLong id = new ObservableLong();

    /**
     * 引用分组目录ID (long)
     */
    public ObservableLong catalog_id = new ObservableLong();

    /**
     * 创建时间 (long)
     */
    public ObservableLong created = new ObservableLong();

    /**
     * 用户ID (long)
     */
    public ObservableLong uid = new ObservableLong();

    /**
     * 最后更新时间 (long)
     */
    public ObservableLong updated = new ObservableLong();

    /**
     * 账本ID (long)
     */
    public ObservableLong user_sheet_id = new ObservableLong();

    /**
     * 图标编码 (string)
     */
    public ObservableField<String> icon_code = new ObservableField<>();
    /**
     * 分类名 (string)
     */
    public ObservableField<String> name = new ObservableField<>();


    /**
     * These observables are private, unlike the public ones above, so they are reachable only
     * through their getters and setters.
     */
    private ObservableShort isincome = new ObservableShort();

    private ObservableInt sort_order = new ObservableInt();

    private ObservableInt status = new ObservableInt();

    private ObservableInt syncstatus = new ObservableInt();


    /**
     * Holds the last object passed to either assignment overload, a UserSheetCatalogDb or an
     * HpUserSheetCatelog, and is null until one runs. It is stored as Object, so callers must test
     * its type before casting.
     */
    private Object dataSouce;

    public long getId() {
        return id.get();
    }

    public void setId(long id) {
        this.id.set(id);
    }

    public long getCatalog_id() {
        return catalog_id.get();
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id.set(catalog_id);
    }

    public long getCreated() {
        return created.get();
    }

    public void setCreated(long created) {
        this.created.set(created);
    }

    public String getIcon_code() {
        return icon_code.get();
    }

    public void setIcon_code(String icon_code) {
        this.icon_code.set(icon_code);
    }

    public short getIsincome() {
        return isincome.get();
    }

    public void setIsincome(short isincome) {
        this.isincome.set(isincome);
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public int getSort_order() {
        return sort_order.get();
    }

    public void setSort_order(int sort_order) {
        this.sort_order.set(sort_order);
    }

    public int getStatus() {
        return status.get();
    }

    public void setStatus(int status) {
        this.status.set(status);
    }

    public int getSyncstatus() {
        return syncstatus.get();
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus.set(syncstatus);
    }

    public long getUid() {
        return uid.get();
    }

    public void setUid(long uid) {
        this.uid.set(uid);
    }

    public long getUpdated() {
        return updated.get();
    }

    public void setUpdated(long updated) {
        this.updated.set(updated);
    }

    public long getUser_sheet_id() {
        return user_sheet_id.get();
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id.set(user_sheet_id);
    }

    /**
     * Returns the source from the latest assignment call, or null if none has run.
     */
    public Object getDataSource() {
        return dataSouce;
    }

    /**
     * Copies the database row field by field, then remembers the row as the data source.
     */
    @Override
    public VUserSheetCatelog assignment(UserSheetCatalogDb dataSouce) {
        this.id.set(dataSouce.getId());
        this.catalog_id.set(dataSouce.getCatalog_id());
        this.created.set(dataSouce.getCreated());
        this.icon_code.set(dataSouce.getIcon_code());
        // The row's isincome is a boxed value. When it is null the observable keeps what it held:
        // 0 on a fresh instance, or the previous source's value on a reused one.
        if (dataSouce.getIsincome() != null) {
            this.isincome.set(dataSouce.getIsincome());
        }
        this.name.set(dataSouce.getName());
        this.sort_order.set(dataSouce.getSort_order());
        this.status.set(dataSouce.getStatus());
        this.syncstatus.set(dataSouce.getSyncstatus());
        this.uid.set(dataSouce.getUid());
        this.updated.set(dataSouce.getUpdated());
        this.user_sheet_id.set(dataSouce.getUser_sheet_id());
        this.dataSouce = dataSouce;
        return this;
    }

    /**
     * Same mapping from the API object, except isincome is copied without a null test. The API
     * object becomes the stored source.
     */
    public VUserSheetCatelog assignment(HpUserSheetCatelog dataSouce) {
        this.id.set(dataSouce.getId());
        this.catalog_id.set(dataSouce.getCatalog_id());
        this.created.set(dataSouce.getCreated());
        this.icon_code.set(dataSouce.getIcon_code());
        this.isincome.set(dataSouce.getIsincome());
        this.name.set(dataSouce.getName());
        this.sort_order.set(dataSouce.getSort_order());
        this.status.set(dataSouce.getStatus());
        this.syncstatus.set(dataSouce.getSyncstatus());
        this.uid.set(dataSouce.getUid());
        this.updated.set(dataSouce.getUpdated());
        this.user_sheet_id.set(dataSouce.getUser_sheet_id());
        this.dataSouce = dataSouce;
        return this;
    }

}
