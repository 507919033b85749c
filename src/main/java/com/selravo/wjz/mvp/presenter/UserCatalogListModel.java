/*
 * Keeps the category list for the current sheet, either income or expense, with a count on each
 * entry. initDataFinish loads the list from the catalog cache on a background thread.
 * insertCatalog places a new entry by its count. deleteSelected marks the chosen entry deleted in
 * the cache and drops it from the list.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class UserCatalogListModel extends BaseModel2 {
    private List<VUserCatelogManager> catalogs;

    private short incomeType;

    private VUserCatelogManager selected;

    public UserCatalogListModel(Bundle bundle) {
        catalogs = new ArrayList<VUserCatelogManager>();
        // Read as a short under the key is_income, defaulting to 0.
        incomeType = bundle.getShort("is_income", (short) 0);
    }

    @Override
    public void initDataFinish(final TaskCallback callback, int resultNum) {
        new AsyncTask<Void, Void, List<VUserCatelogManager>>() {
            @Override
            protected List<VUserCatelogManager> doInBackground(Void... params) {
                return UserSheetCatalogCache.getInstance().getCatalogsWithCount(getSheetId(), incomeType);
            }

            @Override
            protected void onPostExecute(List<VUserCatelogManager> userCatalogs) {
                catalogs.clear();
                catalogs.addAll(userCatalogs);
                callback.finish(catalogs);
            }
        }.execute();
    }

    public List<VUserCatelogManager> getCatalogs() {
        return catalogs;
    }

    /**
     * Walks back from the end to the last entry whose count is at least the new one and inserts
     * right after it, which keeps a descending list in order. Example: with counts 9, 5, 2, a new
     * count of 5 goes to index 2, and a new count of 12 falls through to index 0. A count of 0, or
     * an empty list, appends and returns the old size.
     */
    public int insertCatalog(UserSheetCatalogDb dbModel) {
        int index = catalogs.size();
        VUserCatelogManager manager = new VUserCatelogManager().assignment(dbModel);
        if (manager.getCount() != 0 && !catalogs.isEmpty()) {
            for (int i = catalogs.size() - 1; i >= 0; i--) {
                if (catalogs.get(i).getCount() >= manager.getCount()) {
                    index = i + 1;
                    catalogs.add(index, manager);
                    break;
                } else if (i == 0) {
                    index = i;
                    catalogs.add(index, manager);
                    break;
                }
            }
        } else {
            catalogs.add(manager);
        }
        return index;
    }

    public VUserCatelogManager getSelected() {
        return selected;
    }

    public void setSelected(VUserCatelogManager selected) {
        this.selected = selected;
    }

    /**
     * Marks the cache first, then removes the first list entry with the same id and returns its
     * index. Returns -1 when nothing is selected or the id is not in the list; selected itself is
     * not cleared.
     */
    public int deleteSelected() {
        if (selected != null) {
            UserSheetCatalogCache.getInstance().markDeleted(selected.getId());
            int size = catalogs.size();
            for (int i = 0; i < size; i++) {
                if (catalogs.get(i).getId() == this.selected.getId()) {
                    catalogs.remove(i);
                    return i;
                }
            }
        }
        return -1;
    }

    public short getIncomeType() {
        return incomeType;
    }
}
