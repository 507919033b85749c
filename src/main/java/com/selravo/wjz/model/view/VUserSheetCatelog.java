package com.selravo.wjz.model.view;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;
import android.databinding.j;

import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.HpUserSheetCatelog;

/**
 * View model for one category in a sheet. It remembers whichever source object it was last filled
 * from.
 */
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
    public j<String> icon_code = new j<>();
    /**
     * 分类名 (string)
     */
    public j<String> name = new j<>();


    /**
     * These four are private, so other code reaches them only through their getters and setters.
     */
    private ObservableShort isincome = new ObservableShort();

    private ObservableInt sort_order = new ObservableInt();

    private ObservableInt status = new ObservableInt();

    private ObservableInt syncstatus = new ObservableInt();


    /**
     * Holds either a UserSheetCatalogDb or an HpUserSheetCatelog, depending on which assignment
     * overload ran last.
     */
    private Object dataSouce;

    public long getId() {
        return id.a();
    }

    public void setId(long id) {
        this.id.a(id);
    }

    public long getCatalog_id() {
        return catalog_id.a();
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id.a(catalog_id);
    }

    public long getCreated() {
        return created.a();
    }

    public void setCreated(long created) {
        this.created.a(created);
    }

    public String getIcon_code() {
        return icon_code.a();
    }

    public void setIcon_code(String icon_code) {
        this.icon_code.a(icon_code);
    }

    public short getIsincome() {
        return isincome.a();
    }

    public void setIsincome(short isincome) {
        this.isincome.a(isincome);
    }

    public String getName() {
        return name.a();
    }

    public void setName(String name) {
        this.name.a(name);
    }

    public int getSort_order() {
        return sort_order.a();
    }

    public void setSort_order(int sort_order) {
        this.sort_order.a(sort_order);
    }

    public int getStatus() {
        return status.a();
    }

    public void setStatus(int status) {
        this.status.a(status);
    }

    public int getSyncstatus() {
        return syncstatus.a();
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus.a(syncstatus);
    }

    public long getUid() {
        return uid.a();
    }

    public void setUid(long uid) {
        this.uid.a(uid);
    }

    public long getUpdated() {
        return updated.a();
    }

    public void setUpdated(long updated) {
        this.updated.a(updated);
    }

    public long getUser_sheet_id() {
        return user_sheet_id.a();
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id.a(user_sheet_id);
    }

    /**
     * Returned as Object because both assignment overloads store here. Callers must check the type
     * before casting.
     */
    public Object getDataSource() {
        return dataSouce;
    }

    @Override
    public VUserSheetCatelog assignment(UserSheetCatalogDb dataSouce) {
        this.id.a(dataSouce.getId());
        this.catalog_id.a(dataSouce.getCatalog_id());
        this.created.a(dataSouce.getCreated());
        this.icon_code.a(dataSouce.getIcon_code());
        // A null isincome leaves the previous value in place. A fresh instance keeps 0, and a
        // reused one keeps its old flag.
        if (dataSouce.getIsincome() != null) {
            this.isincome.a(dataSouce.getIsincome());
        }
        this.name.a(dataSouce.getName());
        this.sort_order.a(dataSouce.getSort_order());
        this.status.a(dataSouce.getStatus());
        this.syncstatus.a(dataSouce.getSyncstatus());
        this.uid.a(dataSouce.getUid());
        this.updated.a(dataSouce.getUpdated());
        this.user_sheet_id.a(dataSouce.getUser_sheet_id());
        this.dataSouce = dataSouce;
        return this;
    }

    /**
     * Mirrors the database overload field for field. Keep the two overloads in step when fields
     * are added or removed.
     */
    public VUserSheetCatelog assignment(HpUserSheetCatelog dataSouce) {
        this.id.a(dataSouce.getId());
        this.catalog_id.a(dataSouce.getCatalog_id());
        this.created.a(dataSouce.getCreated());
        this.icon_code.a(dataSouce.getIcon_code());
        this.isincome.a(dataSouce.getIsincome());
        this.name.a(dataSouce.getName());
        this.sort_order.a(dataSouce.getSort_order());
        this.status.a(dataSouce.getStatus());
        this.syncstatus.a(dataSouce.getSyncstatus());
        this.uid.a(dataSouce.getUid());
        this.updated.a(dataSouce.getUpdated());
        this.user_sheet_id.a(dataSouce.getUser_sheet_id());
        this.dataSouce = dataSouce;
        return this;
    }

}
