/*
 * Row model for managing a sheet's categories. assignment copies the row's id, catalog id, icon
 * code and name, then asks BillDao how many bills use that catalog id. setCount stores that number
 * and formats countText from the string resource R.string.fromat_number.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableField;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;

public class VUserCatelogManager extends BaseViewModel<VUserCatelogManager,UserSheetCatalogDb> {
    private long id;
    private long catelogid;
    private String icon_code;

    public String getIcon_code() {
        return icon_code;
    }
    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
    }
    private long count;
    public long getCount() {
        return count;
    }

    public void setId(long id) {
        this.id = id;
    }
    public long getId() {
        return id;
    }

    public long getCatelogid() {
        return catelogid;
    }

    public void setCatelogid(long catelogid) {
        this.catelogid = catelogid;
    }
    public VUserCatelogManager() {
        // This works even though countText is declared further down, because field initializers
        // run before the constructor body.
        setCount(0L);
    }
    public void setCount(long count) {
        this.count = count;
        String countFormat = MyApplication.getAppContext().getString(R.string.fromat_number);

        // The count is passed as a String, such as "12", so the resource's placeholder receives
        // text.
        String text = String.format(countFormat, count + "");
        countText.set(text);
    }

    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> countText = new ObservableField<>();

    public VUserCatelogManager assignment (UserSheetCatalogDb userSheetCatalogDb) {
        this.id = userSheetCatalogDb.getId();
        this.catelogid = userSheetCatalogDb.getCatalog_id();
        this.icon_code = userSheetCatalogDb.getIcon_code();
        this.name.set(userSheetCatalogDb.getName());
        // Runs one BillDao count per call, keyed by the catalog id rather than the row id.
        setCount(BillDao.getInstance().countBillsByCatelog(userSheetCatalogDb.getCatalog_id()));
        return this;
    }
}
