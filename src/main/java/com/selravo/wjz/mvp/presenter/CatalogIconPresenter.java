/*
 * Loads the catalog icon choices and builds a new catalog record from the chosen icon.
 * initDataFinish reads all codes from CatalogCache on a background thread and drops those in the
 * embedded exclusion list. Then, on the main thread, it maps each remaining code to a drawable and
 * calls the callback. The caller stores its pick with setSelectedIcon, which must happen before
 * buildCatalogDb; isIncome, read once from the extras, sets the new record's income flag and its
 * sort position.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.bill.query.CatalogCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VCatelogIcon;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CatalogIconPresenter extends BaseModel2 {

    private List<VCatelogIcon> icons = new ArrayList<>();
    private VCatelogIcon selectedIcon;
    /**
     * JSON array of code strings, parsed on every load; any code equal to one of its entries is
     * left out of the icon list.
     */
    private String excludedCodes = "[\n" +
            " \"01\",\n" +
            " \"02\",\n" +
            " \"03\",\n" +
            " \"04\",\n" +
            " \"05\",\n" +
            " \"06\",\n" +
            " \"07\",\n" +
            " \"08\",\n" +
            " \"09\",\n" +
            " \"101\",\n" +
            " \"102\",\n" +
            " \"103\",\n" +
            " \"104\",\n" +
            " \"002001\",\n" +
            " \"002002\",\n" +
            " \"002004\",\n" +
            " \"002007\",\n" +
            " \"002010\",\n" +
            " \"002013\",\n" +
            " \"003009\",\n" +
            " \"003010\",\n" +
            " \"003015\",\n" +
            " \"004008\",\n" +
            " \"004014\",\n" +
            " \"004015\",\n" +
            " \"004016\",\n" +
            " \"005005\",\n" +
            " \"006011\",\n" +
            " \"006022\",\n" +
            " \"006025\",\n" +
            " \"007001\",\n" +
            " \"007003\",\n" +
            " \"007004\",\n" +
            " \"007005\",\n" +
            " \"007016\",\n" +
            " \"007007\",\n" +
            " \"007008\",\n" +
            " \"007009\",\n" +
            " \"007010\",\n" +
            " \"007017\",\n" +
            " \"007011\",\n" +
            " \"007012\",\n" +
            " \"007013\",\n" +
            " \"007018\",\n" +
            " \"007020\",\n" +
            " \"007022\",\n" +
            " \"007023\",\n" +
            " \"007026\",\n" +
            " \"008006\",\n" +
            " \"008015\",\n" +
            " \"008016\",\n" +
            " \"008017\",\n" +
            " \"008018\",\n" +
            " \"008019\",\n" +
            " \"008020\",\n" +
            " \"008021\",\n" +
            " \"008022\",\n" +
            " \"008023\",\n" +
            " \"008024\",\n" +
            " \"008025\",\n" +
            " \"008026\",\n" +
            " \"008027\",\n" +
            " \"008028\",\n" +
            " \"008029\",\n" +
            " \"009004\",\n" +
            " \"009005\",\n" +
            " \"009015\",\n" +
            " \"009016\",\n" +
            " \"009017\",\n" +
            " \"009018\",\n" +
            " \"009019\",\n" +
            " \"009020\",\n" +
            " \"009021\",\n" +
            " \"009022\",\n" +
            " \"009023\",\n" +
            " \"009024\",\n" +
            " \"009025\"\n" +
            " ]\n";

    private short isIncome;

    public CatalogIconPresenter(Bundle extras) {
        // Missing extras, or a missing is_income key, default to 0.
        if (extras != null)
            isIncome = extras.getShort("is_income", (short) 0);
        else
            isIncome = (short) 0;
    }

    @Override
    public void initDataFinish(final TaskCallback callback, int requestCode) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // doInBackground runs off the main thread and hands its list to onPostExecute,
                // which AsyncTask runs on the main thread.
                return loadIconCodes((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                applyIcons((List<String>) o);
            }

            protected List<String> loadIconCodes(Void... params) {
                List<String> codes = CatalogCache.getInstance().getCodes();
                List<String> exclude = (List<String>) JsonUtil.fromJson(excludedCodes, List.class);
                // Removes matches in place, through the iterator, from the list getCodes returns.
                Iterator<String> ci = codes.iterator();
                String code;
                while (ci.hasNext()) {
                    code = ci.next();
                    for (String cc : exclude) {
                        if (code.equals(cc)) {
                            ci.remove();
                        }
                    }
                }
                return codes;
            }

            protected void applyIcons(List<String> codes) {
                // Cleared before refilling so repeated loads do not duplicate icons; the callback
                // gets null and the caller reads getIcons.
                icons.clear();

                VCatelogIcon vCatelogIcon;
                for (String code : codes) {
                    vCatelogIcon = new VCatelogIcon();
                    vCatelogIcon.setCode(code);
                    vCatelogIcon.setDrawableId(BillCatalogHelper.getCatalogIconRes(code));
                    icons.add(vCatelogIcon);
                }

                callback.finish(null);
            }
        };
        task.execute(new Void[0]);
    }

    public short getIsIncome() {
        return isIncome;
    }

    public VCatelogIcon getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(VCatelogIcon selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public UserSheetCatalogDb buildCatalogDb(String catalogName) {
        // The new catalog's sort_order is the count of existing catalogs on the same side, placing
        // it after them; with 8 expense catalogs it gets 8.
        int count = (int) UserSheetCatalogCache.getInstance().countByIncome(getSheetId(), isIncome);
        UserSheetCatalogDb dbCatalog = new UserSheetCatalogDb();
        // The generated id is reused as catalog_id, and updated starts equal to created.
        dbCatalog.setId(AppUtils.generateSeed());
        dbCatalog.setName(catalogName);
        // selectedIcon must already be set; it is not checked here.
        dbCatalog.setIcon_code(selectedIcon.getCode());
        dbCatalog.setUid(UserSession.getInstance().getUid());
        dbCatalog.setCreated(DateHelper.getNowMillis(true));
        dbCatalog.setUpdated(dbCatalog.getCreated());
        dbCatalog.setCatalog_id(dbCatalog.getId());
        dbCatalog.setUser_sheet_id(getSheetId());
        dbCatalog.setIsincome(isIncome);
        dbCatalog.setSort_order(count);

        return dbCatalog;
    }

    public List<VCatelogIcon> getIcons() {
        return icons;
    }
}
