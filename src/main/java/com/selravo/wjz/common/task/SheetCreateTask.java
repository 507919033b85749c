/*
 * Creates a user sheet from a template off the main thread, copying the template's active
 * catalogs, then refreshes the presenter and starts a SyncTask. run pauses PresenterController
 * before the AsyncTask starts, and finishCreate resumes it on the main thread once the sheet is
 * stored. setCallback must be called before run, because finishCreate reports to the callback.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.CatalogCache;
import com.selravo.wjz.bill.query.SheetCatalogCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SheetCreateTask implements Task {
    private SheetTempleteDb templete;
    private TaskCallback<Task> listener;

    public SheetCreateTask(SheetTempleteDb templete) {
        this.templete = templete;
    }

    @Override
    public void run() {
        PresenterController.getInstance().setPaused(true);
        createSheet();
    }

    @SuppressLint("StaticFieldLeak")
    private void createSheet() {
        // execute passes no arguments, so params in doInBackground is empty and buildSheet ignores
        // it.
        new AsyncTask<UserSheetDb, Integer, UserSheetDb>() {

            @Override
            protected UserSheetDb doInBackground(UserSheetDb... params) {
                return buildSheet(params);
            }

            @Override
            protected void onPostExecute(UserSheetDb sheet) {
                finishCreate(sheet);
            }

            protected UserSheetDb buildSheet(UserSheetDb... params) {
                long now = DateHelper.getNowMillis(true);
                // Fields come from the cached template looked up by id, with fixed defaults
                // begin_of_month 1 and currency CNY.
                SheetTempleteDb cacheTemplete = SheetTempleteCache.getInstance().getById(templete.getId());
                UserSheetDb sheet = new UserSheetDb().assignment(cacheTemplete);
                sheet.setCreated(now);
                sheet.setUpdated(now);
                sheet.setBegin_of_month(1);
                sheet.setCurrency("CNY");
                // The stored name comes from AppUtils.uniqueSheetName, starting from the
                // template's name.
                String name = AppUtils.uniqueSheetName(sheet.getName(), 0);
                sheet.setName(name);
                List<SheetCatalogDb> catalogDbs = SheetCatalogCache.getInstance().getBySheetTemplete(templete.getId());
                List<UserSheetCatalogDb> catalogs = new ArrayList<>();
                for (SheetCatalogDb catalog : catalogDbs) {
                    // Catalogs with status -1 are skipped, and so are ones missing from
                    // CatalogCache; every kept catalog gets the same created and updated time.
                    if (catalog.getStatus() == -1) {
                        continue;
                    }
                    catalog.setSheet_templete_id(sheet.getId());
                    CatalogDb cacheCatalog = CatalogCache.getInstance().getById(catalog.getCatalog_id());
                    if (cacheCatalog != null) {
                        UserSheetCatalogDb userCatalog = new UserSheetCatalogDb().assignment(catalog, cacheCatalog);
                        userCatalog.setCreated(now);
                        userCatalog.setUpdated(now);
                        catalogs.add(userCatalog);
                    }
                }
                AlertCache.insertAll(catalogs);
                // The count is read before saving, so the new sheet sorts after the existing ones,
                // e.g. three sheets give it sort_order 3.
                int count = (int) UserSheetRepository.getInstance().countSheets(UserSession.getInstance().getUid());
                sheet.setSort_order(count);
                // The id is restored after save, so the returned sheet keeps the id it had before
                // the repository call.
                long id = sheet.getId();
                UserSheetRepository.getInstance().save(sheet);
                sheet.setId(id);
                UserSheetCatalogCache.getInstance().replaceAll(catalogs);
                return sheet;
            }

            protected void finishCreate(UserSheetDb sheet) {
                PresenterController.getInstance().setPaused(false);
                // The current sheet id is read before notifySheetChanged, and both it and the new
                // sheet's id are passed to SyncTask.
                List<Long> ids = new ArrayList<>();
                ids.add(PresenterController.getInstance().getCurrentSheetId());
                PresenterController.getInstance().notifySheetChanged(sheet, 1);
                ids.add(sheet.getId());
                ActivityNavigator.startTask(MyApplication.getAppContext(), new SyncTask(0, ids));
                listener.finish(SheetCreateTask.this);
            }
        }.execute();
    }

    @Override
    public void setCallback(TaskCallback<Task> listener) {
        this.listener = listener;
    }
}
