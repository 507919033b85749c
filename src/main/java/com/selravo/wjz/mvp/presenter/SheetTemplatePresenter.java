/*
 * Loads the enabled sheet templates on a background thread, converts each record into a
 * VSheetTemplete view, and on the main thread replaces the held list before passing it to the
 * callback. The constructor restores the first-load flag from the saved state and leaves it false
 * when there is none.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.model.view.VSheetTemplete;
import com.selravo.wjz.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class SheetTemplatePresenter extends BaseModel2 {

    /**
     * 是否是首次加载
     */
    private boolean isFirst;
    private List<VSheetTemplete> templates = new ArrayList<>();

    public SheetTemplatePresenter(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isFirst = savedInstanceState.getBoolean("is_first");
        }
    }

    @Override
    public void initDataFinish(final TaskCallback callback, int requestCode) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                // Runs off the main thread; only the list of converted views crosses to
                // onPostExecute.
                return loadTemplates((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                applyTemplates((List<VSheetTemplete>) o);
            }

            protected List<VSheetTemplete> loadTemplates(Void... params) {
                List<SheetTempleteDb> dbs = SheetTempleteCache.getInstance().getEnabledTemplates();

                List<VSheetTemplete> vSheetTempletes = new ArrayList<VSheetTemplete>();
                for (SheetTempleteDb db : dbs) {
                    vSheetTempletes.add(new VSheetTemplete().assignment(db));
                }

                return vSheetTempletes;
            }

            protected void applyTemplates(List<VSheetTemplete> vSheetTempletes) {
                // A null result keeps the previous templates; either way the callback receives the
                // same list object that getTemplates returns.
                if(vSheetTempletes != null) {
                    templates.clear();
                    templates.addAll(vSheetTempletes);
                }
                callback.finish(templates);
            }
        };
        task.execute(new Void[0]);
    }

    public List<VSheetTemplete> getTemplates() {
        return templates;
    }

    public boolean isFirst() {
        return isFirst;
    }
}
